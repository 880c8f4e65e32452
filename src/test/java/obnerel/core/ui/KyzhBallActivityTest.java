package obnerel.core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import obnerel.core.R;
import obnerel.core.Stub;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.init.KyzhLib;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.usercenter.KyzhUserCenterActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.ui.usercenter.gift.KyzhGiftActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayHistoryActivity;
import obnerel.core.ui.usercenter.verify.KyzhVerifyActivity;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KyzhBallActivityTest {
    private KyzhBallActivity menu;
    private GridView grid;

    private void open(String token, int items) throws Exception {
        Stub.login(token);
        menu = Robolectric.buildActivity(KyzhBallActivity.class).setup().get();
        grid = menu.findViewById(R.id.gvBall);
        Stub.await(() -> items > 0 ? grid.getCount() == items : ShadowToast.shownToastCount() > 0);
    }

    private Intent click(int position) {
        grid.performItemClick(null, position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndTheItemsAndClosesOnTheDimmedArea() throws Exception {
        open("token-bob", 9);
        assertEquals("Bob", ((TextView) menu.findViewById(R.id.tvUserName)).getText().toString());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.append(((BallInfo.Nav) grid.getItemAtPosition(i)).title).append(' ');
        }
        assertEquals("注销账号 用户中心 实名认证 充值记录 礼包 优惠券 消息 客服 退出登录 ", titles.toString());
        menu.findViewById(R.id.rev_closs).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void itemsOpenTheBrowserOrTheirScreen() throws Exception {
        open("token-alice", 9);
        Intent page = click(0);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("注销账号", page.getStringExtra("title"));
        assertEquals(KyzhSpDatas.BASEURL + "/static/logoff.html", page.getStringExtra("url"));
        Class<?>[] screens = {KyzhUserCenterActivity.class, KyzhVerifyActivity.class, KyzhPayHistoryActivity.class,
                KyzhGiftActivity.class, KyzhCouponActivity.class, KyzhNewsActivity.class, KyzhServiceActivity.class};
        for (int type = 0; type < screens.length; type++) {
            assertEquals(screens[type].getName(), click(type + 1).getComponent().getClassName());
        }
        KyzhSpDatas.IDCARD_VERIFY = true;
        assertNull(click(2));
        assertEquals("您已实名,无需重复认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSessionHidesTheBallAndTellsTheGame() throws Exception {
        open("token-alice", 9);
        Activity game = Stub.login("token-alice");
        FloatWinManager.getInstance().createFloatWin(game);
        final StringBuilder heard = new StringBuilder();
        KyzhLib.logoutListener = () -> heard.append("success");
        assertNull(click(8));
        assertEquals("success", heard.toString());
        assertEquals("", KyzhSpDatas.TOKEN + KyzhSpDatas.UID + KyzhSpDatas.PRE_TOKEN);
        assertTrue(KyzhSpDatas.isLoginOut);
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void unknownTokenShowsTheServersMessage() throws Exception {
        open("token-nobody", 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
