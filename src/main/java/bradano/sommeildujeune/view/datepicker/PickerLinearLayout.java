package bradano.sommeildujeune.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Subclasses must define which child view getViewAt returns for each index.
 */
public abstract class PickerLinearLayout extends LinearLayout {
    public PickerLinearLayout(Context context) {
        super(context);
    }

    public PickerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Give access to the child views at each index
     * 
     * @param index The position the view is expected to reside at.
     * @return The view in place at the index specified.
     */
    public abstract View getViewAt(int index);
}
