/*
 * Hides the floating ball by delegating to the FloatWinManager singleton.
 */
package obnerel.core.floatview;

import obnerel.core.htfloatwin.FloatWinManager;

public class FloatUtils {
    public static void closeFloatWindow() {
        FloatWinManager.getInstance().hideFloatWin();
    }
}
