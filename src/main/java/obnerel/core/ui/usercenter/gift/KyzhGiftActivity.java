/*
 * Gift list screen that gives KyzhListActivity its fixed title and the gift query; start launches
 * it from the given context.
 */
package obnerel.core.ui.usercenter.gift;

import android.content.Context;
import android.content.Intent;

import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.ui.usercenter.KyzhListActivity;

public class KyzhGiftActivity extends KyzhListActivity {
    public KyzhGiftActivity() {
        super("礼包信息", KyzhHttpUrl.gift);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhGiftActivity.class));
    }
}
