/*
 * Connects BirthdayActivity to its layout: inject looks up the date picker and the next button by
 * id and stores the picker in the activity's field. Debounced clicks on the button are routed to
 * onValidate, and reset clears the field again.
 */
package bradano.sommeildujeune.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.datepicker.DatePicker;

public class BirthdayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BirthdayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker'");
    target.mDatePicker = (DatePicker) view;
    view = finder.findRequiredView(source, R.id.next, "method 'onValidate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onValidate();
        }
      });
  }

  public static void reset(BirthdayActivity target) {
    target.mDatePicker = null;
  }
}
