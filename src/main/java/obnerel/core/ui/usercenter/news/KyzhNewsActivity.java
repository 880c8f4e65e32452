/*
 * News list screen that gives KyzhListActivity its fixed title and the news query; start launches
 * it from the given context.
 */
package obnerel.core.ui.usercenter.news;

import android.content.Context;
import android.content.Intent;

import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.ui.usercenter.KyzhListActivity;

public class KyzhNewsActivity extends KyzhListActivity {
    public KyzhNewsActivity() {
        super("消息", KyzhHttpUrl.news);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhNewsActivity.class));
    }
}
