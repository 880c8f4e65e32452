/*
 * Game hook for a logout from the ball menu, installed through KyzhLib.logoutListener.
 */
package obnerel.core.listener;

public interface LogoutListener {
    void success();
}
