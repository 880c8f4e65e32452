/*
 * Static registries of activities, filled and emptied by KyzhBaseActivity's onCreate and
 * onDestroy; they are plain ArrayLists and do not check for duplicates.
 */
package obnerel.core.init;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KyzhSdk {
    /** The SDK screens that are open. */
    public static List<Activity> activitys = new ArrayList<>();
    /** What a logout without a listener finishes: the SDK screens, and any the game adds. */
    public static List<Activity> finishActivitys = new ArrayList<>();
}
