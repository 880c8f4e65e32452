/*
 * Plain TextView subclass inflated from XML through the two-argument constructor; each screen sets
 * its text as the title.
 */
package obnerel.core.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title bar of the SDK's screens, which have no action bar.
 */
public class TitleView extends TextView {
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
