/*
 * Customer-service list screen that gives KyzhListActivity its fixed title and the service query;
 * start launches it from the given context.
 */
package obnerel.core.ui.usercenter.about;

import android.content.Context;
import android.content.Intent;

import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.ui.usercenter.KyzhListActivity;

public class KyzhServiceActivity extends KyzhListActivity {
    public KyzhServiceActivity() {
        super("客服中心", KyzhHttpUrl.service);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhServiceActivity.class));
    }
}
