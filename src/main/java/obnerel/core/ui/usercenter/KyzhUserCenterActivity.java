/*
 * User-centre list screen that gives KyzhListActivity its fixed title and the userCenter query;
 * start launches it from any context.
 */
package obnerel.core.ui.usercenter;

import android.content.Context;
import android.content.Intent;

import obnerel.core.http.KyzhHttpUrl;

public class KyzhUserCenterActivity extends KyzhListActivity {
    public KyzhUserCenterActivity() {
        super("用户中心", KyzhHttpUrl.userCenter);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhUserCenterActivity.class));
    }
}
