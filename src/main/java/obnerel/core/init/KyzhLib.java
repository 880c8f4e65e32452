/*
 * Static hooks shared across the SDK: a Handler on the main looper, through which NetCon delivers
 * every HTTP callback, and the listeners that the game installs.
 */
package obnerel.core.init;

import android.os.Handler;
import android.os.Looper;

import obnerel.core.listener.LogoffListener;
import obnerel.core.listener.LogoutListener;

public class KyzhLib {
    public static Handler sHandler = new Handler(Looper.getMainLooper());
    /** Set by the game: told the result of an account cancellation. */
    public static LogoffListener logofflistener;
    /** Set by the game: told when the user logs out from the ball menu. */
    public static LogoutListener logoutListener;
}
