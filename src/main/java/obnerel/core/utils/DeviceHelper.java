/*
 * Reports the screen size in pixels from the context's display metrics, as the current orientation
 * gives it.
 */
package obnerel.core.utils;

import android.content.Context;

public class DeviceHelper {
    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
