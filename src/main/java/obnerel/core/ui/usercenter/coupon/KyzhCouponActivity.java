/*
 * Coupon list screen that gives KyzhListActivity its fixed title and the coupon query; start
 * launches it from the given context.
 */
package obnerel.core.ui.usercenter.coupon;

import android.content.Context;
import android.content.Intent;

import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.ui.usercenter.KyzhListActivity;

public class KyzhCouponActivity extends KyzhListActivity {
    public KyzhCouponActivity() {
        super("优惠券", KyzhHttpUrl.coupon);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhCouponActivity.class));
    }
}
