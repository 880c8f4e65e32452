/*
 * Game hook for account cancellation; BrowserActivityTest shows success after it is done and error
 * with the alert text otherwise.
 */
package obnerel.core.listener;

public interface LogoffListener {
    void success();

    void error(String msg);
}
