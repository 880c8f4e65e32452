/*
 * Wraps the private kyzh_sdk preferences file; BrowserActivityTest reads the same file by name to
 * check that a cancellation clears the saved pre-token and uid.
 */
package obnerel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in one SharedPreferences file.
 */
public class SPUtils {
    private static final String FILE = "kyzh_sdk";
    public static final String KYZH_PRE_TOKEN = "kyzh_pre_token";
    public static final String KYZH_UID = "kyzh_uid";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
