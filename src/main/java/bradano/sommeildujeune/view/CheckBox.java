package bradano.sommeildujeune.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's check box: a plain CompoundButton (android.widget.CheckBox) usable from layouts.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
