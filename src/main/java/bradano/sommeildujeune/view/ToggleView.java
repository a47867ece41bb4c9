/*
 * A LinearLayout whose three constructors each set horizontal orientation, so rows built in code
 * and from layouts behave alike.
 */
package bradano.sommeildujeune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal row of ToggleItems sharing the width equally.
 */
public class ToggleView extends LinearLayout {

    public ToggleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void addToggle(ToggleItem item) {
        // A width of 0 with weight 1 splits the row evenly: four toggles get a quarter each,
        // whatever their text.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
