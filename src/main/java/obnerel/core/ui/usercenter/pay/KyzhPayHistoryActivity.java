/*
 * Payment history list screen that gives KyzhListActivity its fixed title and the payhistory
 * query; start launches it from the given context.
 */
package obnerel.core.ui.usercenter.pay;

import android.content.Context;
import android.content.Intent;

import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.ui.usercenter.KyzhListActivity;

public class KyzhPayHistoryActivity extends KyzhListActivity {
    public KyzhPayHistoryActivity() {
        super("充值记录", KyzhHttpUrl.payhistory);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhPayHistoryActivity.class));
    }
}
