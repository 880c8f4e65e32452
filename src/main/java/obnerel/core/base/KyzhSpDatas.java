/*
 * Process-wide static session state shared by the request code, the screens and the tests; nothing
 * here is persisted, and Stub.login resets every field except isLoginOut.
 */
package obnerel.core.base;

/**
 * Session and config values of the SDK. The game sets BASEURL (the server root, no trailing
 * slash), APP_ID and the session before it uses the SDK's screens.
 */
public class KyzhSpDatas {
    public static String BASEURL = "";
    public static String APP_ID = "";
    public static String TOKEN = "";
    public static String UID = "";
    public static String PRE_TOKEN = "";
    public static boolean isLoginOut = false;
    public static boolean IDCARD_VERIFY = false;
}
