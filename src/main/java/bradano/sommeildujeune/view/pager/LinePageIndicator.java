/*
 * Subclasses ViewPagerIndicator's line indicator only to give it the app's PageIndicator type. Its
 * constructors pass their arguments unchanged to the library's.
 */
package bradano.sommeildujeune.view.pager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPagerIndicator's line indicator as the app's PageIndicator.
 */
public class LinePageIndicator extends com.viewpagerindicator.LinePageIndicator implements PageIndicator {

    public LinePageIndicator(Context context) {
        super(context);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
