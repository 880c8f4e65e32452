/*
 * Shows a long toast; Answer and the screens use it for every message to the user.
 */
package obnerel.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showL(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
