/*
 * Shows a menu screen: it fetches BallInfo through UserRequest.getBallContent, shows the user's
 * avatar and nickname, and fills a grid with the returned nav entries through NavAdapter. Tapping
 * an entry opens its url in BrowserActivity when one is set. Otherwise the entry's numeric type
 * picks a user-center screen or a logout. A tap on rev_closs closes the activity.
 */
package obnerel.core.ui.usercenter.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.floatview.FloatUtils;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.http.request.UserRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.init.KyzhSdk;
import obnerel.core.listener.BallListener;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.usercenter.KyzhUserCenterActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.ui.usercenter.gift.KyzhGiftActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayHistoryActivity;
import obnerel.core.ui.usercenter.verify.KyzhVerifyActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ToastUtils;

import java.util.ArrayList;

public class KyzhBallActivity extends KyzhBaseActivity {

    /**
     * The outer container, and a tap on it finishes the activity.
     */
    private RelativeLayout rev_closs;
    private ProgressBar pbLoading;
    private ImageView ivHead;
    private TextView tvUserName;
    private GridView gvBall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_ball"));
        initView();
    }

    private void initView() {
        rev_closs = findViewById(CPResourceUtil.getId("rev_closs"));
        pbLoading = findViewById(CPResourceUtil.getId("pbLoading"));
        ivHead = findViewById(CPResourceUtil.getId("ivHead"));
        tvUserName = findViewById(CPResourceUtil.getId("tvUserName"));
        gvBall = findViewById(CPResourceUtil.getId("gvBall"));
        rev_closs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The color string is in alpha-first #AARRGGBB form, so the container gets a partly
        // transparent dark tint.
        rev_closs.setBackgroundColor(Color.parseColor("#5c262626"));
        // Only the one-argument ball callback fills the screen, and the spinner stays visible
        // until it arrives. The two-argument variant is empty.
        UserRequest.getBallContent(this, new BallListener() {
            @Override
            public void ball(final BallInfo ballInfo) {
                pbLoading.setVisibility(View.GONE);
                ImageUtils.loadImage(KyzhBallActivity.this, ballInfo.user.head, ivHead);
                tvUserName.setText(ballInfo.user.pet_name);
                NavAdapter navAdapter = new NavAdapter(KyzhBallActivity.this);
                // setData runs after setAdapter and calls notifyDataSetChanged, so the grid
                // redraws once the list is in place.
                gvBall.setAdapter(navAdapter);
                navAdapter.setData(ballInfo.nav);
                gvBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The handler reads from the same ballInfo.nav list given to the adapter,
                        // so a grid position maps straight to a list index.
                        BallInfo.Nav nav = ballInfo.nav.get(position);
                        // A non-empty url always wins over type. For example, an entry with type 3
                        // and a url opens the browser, not the gift screen.
                        if (TextUtils.isEmpty(nav.url)) {
                            switch (nav.type) {
                                case 0: //用户中心
                                    KyzhUserCenterActivity.start(KyzhBallActivity.this);
                                    break;
                                case 1: //实名认证
                                    // The verification screen opens only while IDCARD_VERIFY is
                                    // false. Otherwise a toast says verification is already done.
                                    if (!KyzhSpDatas.IDCARD_VERIFY) {
                                        KyzhVerifyActivity.start(KyzhBallActivity.this);
                                    } else {
                                        ToastUtils.showL(KyzhBallActivity.this,"您已实名,无需重复认证");
                                    }
                                    break;
                                case 2: //充值记录
                                    KyzhPayHistoryActivity.start(KyzhBallActivity.this);
                                    break;
                                case 3: //礼包信息
                                    KyzhGiftActivity.start(KyzhBallActivity.this);
                                    break;
                                case 4://优惠券
                                    KyzhCouponActivity.start(KyzhBallActivity.this);
                                    break;
                                case 5://消息
                                    KyzhNewsActivity.start(KyzhBallActivity.this);
                                    break;
                                case 6://客服中心
                                    KyzhServiceActivity.start(KyzhBallActivity.this);
                                    break;
                                // Any type outside 0 to 6, such as 7 or -1, lands here and logs
                                // the user out.
                                default://退出登录
                                    KyzhSpDatas.TOKEN = "";
                                    KyzhSpDatas.UID = "";
                                    KyzhSpDatas.PRE_TOKEN = "";
                                    SPUtils spUtils = new SPUtils(getApplicationContext());
                                    // The stored keys are removed without first being emptied,
                                    // unlike BrowserActivity.logoff. The in-memory values were
                                    // cleared just above.
                                    spUtils.remove(SPUtils.KYZH_PRE_TOKEN);
                                    spUtils.remove(SPUtils.KYZH_UID);
                                    Log.e("KyzhLib", "登出，清理缓存");
                                    KyzhSpDatas.isLoginOut = true;
                                    FloatUtils.closeFloatWindow();
                                    FloatWinManager.getInstance().hideFloatWin();
                                    // 默认和开发者注销监听
                                    if (KyzhLib.logoutListener != null) {
                                        // With a logoutListener, the host is notified and only
                                        // this activity closes. Without one, every activity in
                                        // KyzhSdk.finishActivitys is finished and the process
                                        // exits.
                                        KyzhLib.logoutListener.success();
                                        finish();
                                    } else {
                                        for (Activity activity : KyzhSdk.finishActivitys) {
                                            activity.finish();
                                        }
                                        System.exit(0);
                                    }
                                    break;
                            }
                        } else {
                            BrowserActivity.start(KyzhBallActivity.this, nav.title, nav.url);
                        }
                    }
                });
            }

            @Override
            public void ball(BallInfo ballInfo, Boolean bt) {
            }
        });
    }


    /**
     * Binds nav entries to grid cells. beans stays null until setData runs, and getCount reports
     * zero in that state.
     */
    private class NavAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        Context context;

        public NavAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Replaces the list reference without copying it and refreshes the grid.
         */
        void setData(ArrayList<BallInfo.Nav> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        ArrayList<BallInfo.Nav> beans;

        @Override
        public int getCount() {
            if (beans == null) {
                return 0;
            }
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated once and its icon and title lookups are cached in a
            // ViewHolder tag. Recycled cells reuse that holder, so findViewById runs only when a
            // cell is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(CPResourceUtil.getLayoutId("htb_activity_ball_item"), null, false);
                holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(CPResourceUtil.getId("iv1"));
                holder.tvTitle = convertView.findViewById(CPResourceUtil.getId("tv1"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BallInfo.Nav nav = beans.get(position);
            // The cast holds because the only caller passes KyzhBallActivity.this as the context.
            ImageUtils.loadImage((Activity) context, nav.icon, holder.ivIcon);
            holder.tvTitle.setText(nav.title);
            return convertView;
        }

        /**
         * Caches the icon and title views for one cell and is stored as that cell's tag.
         */
        class ViewHolder {
            ImageView ivIcon;
            TextView tvTitle;
        }
    }
}
