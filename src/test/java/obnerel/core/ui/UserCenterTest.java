package obnerel.core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import obnerel.core.R;
import obnerel.core.Stub;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.ui.usercenter.KyzhUserCenterActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.ui.usercenter.gift.KyzhGiftActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayHistoryActivity;
import obnerel.core.ui.usercenter.verify.KyzhVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void eachListScreenShowsTheUsersOwnItems() throws Exception {
        Stub.login("token-bob");
        Class<?>[] screens = {KyzhUserCenterActivity.class, KyzhPayHistoryActivity.class, KyzhGiftActivity.class,
                KyzhCouponActivity.class, KyzhNewsActivity.class, KyzhServiceActivity.class};
        String[] shown = {"用户中心: 昵称=Bob UID=10002 实名认证=已认证", "充值记录: 30元月卡=2026-11-15 ¥30.00 已到账 6元宝=2026-11-02 ¥6.00 已到账",
                "礼包信息:", "优惠券: 满50减5=2027-01-15前有效", "消息: 双旦活动=12月24日起登录送好礼", "客服中心: 客服QQ=800012345 客服时间=每天 9:00-22:00"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            ListView list = screen.findViewById(R.id.listView);
            Stub.await(() -> list.getAdapter() != null);
            StringBuilder text = new StringBuilder(((TextView) screen.findViewById(R.id.titleView)).getText() + ":");
            for (int item = 0; item < list.getCount(); item++) {
                Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(item);
                text.append(' ').append(row.get("title")).append('=').append(row.get("content"));
            }
            assertEquals(shown[i], text.toString());
        }
    }

    @Test
    public void verificationSendsOnlyFilledFormsAndRemembersSuccess() throws Exception {
        Stub.login("token-alice");
        KyzhVerifyActivity screen = Robolectric.buildActivity(KyzhVerifyActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etName)).setText("张三");
        EditText idcard = screen.findViewById(R.id.etIdcard);

        screen.findViewById(R.id.btnSubmit).performClick();
        Thread.sleep(300); // time for an answer, had anything been sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入真实姓名和身份证号", ShadowToast.getTextOfLatestToast());

        idcard.setText("1101051949123100");
        screen.findViewById(R.id.btnSubmit).performClick();
        Stub.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(KyzhSpDatas.IDCARD_VERIFY || screen.isFinishing());

        idcard.setText("11010519491231002X");
        screen.findViewById(R.id.btnSubmit).performClick();
        Stub.await(screen::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(KyzhSpDatas.IDCARD_VERIFY && Stub.server().user("token-alice").get("verified").getAsBoolean());
    }
}
