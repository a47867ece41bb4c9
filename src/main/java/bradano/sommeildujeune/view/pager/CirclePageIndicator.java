/*
 * Subclasses ViewPagerIndicator's circle indicator only to give it the app's PageIndicator type.
 * Each constructor passes its arguments straight to the library's, so its layout attributes still
 * apply.
 */
package bradano.sommeildujeune.view.pager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPagerIndicator's circle indicator as the app's PageIndicator.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
