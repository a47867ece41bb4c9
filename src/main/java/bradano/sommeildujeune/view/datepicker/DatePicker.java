package bradano.sommeildujeune.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import bradano.sommeildujeune.R;

/**
 * The date picker of the app: betterpickers' keyboard date picker (month, day and year pages)
 * under this name, in its light colours for the app's white screens. Months are counted from 0.
 */
public class DatePicker extends com.codetroopers.betterpickers.datepicker.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTheme(R.style.BetterPickersDialogFragment_Light);
    }
}
