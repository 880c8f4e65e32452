/*
 * Base class for the SDK's screens. On create it points CPResourceUtil at the app and enters the
 * activity in both KyzhSdk lists, and on destroy it takes it out of both, so the lists hold only
 * screens that are alive.
 */
package obnerel.core.base;

import android.app.Activity;
import android.os.Bundle;

import obnerel.core.init.KyzhSdk;
import obnerel.core.utils.CPResourceUtil;

/**
 * Every SDK screen: registered in KyzhSdk while it lives, and hands CPResourceUtil its context.
 */
public class KyzhBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses look up layouts by name right after super.onCreate, so init has to run here
        // first.
        CPResourceUtil.init(this);
        KyzhSdk.activitys.add(this);
        KyzhSdk.finishActivitys.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KyzhSdk.activitys.remove(this);
        KyzhSdk.finishActivitys.remove(this);
    }
}
