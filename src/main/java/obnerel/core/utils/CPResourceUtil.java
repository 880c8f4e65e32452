/*
 * Resolves layout and view ids by resource name against the application context saved by init,
 * which KyzhBaseActivity calls on every create. init must run before any lookup, because context
 * starts out null.
 */
package obnerel.core.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name, so they resolve in whichever app the SDK is packaged into.
 */
public class CPResourceUtil {
    private static Context context;

    public static void init(Context c) {
        // Keeps the application context, so the static field does not hold on to the activity.
        context = c.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
