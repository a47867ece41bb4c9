/*
 * Binds ObjectiveFragment3's title text and DatePicker from a layout, failing through
 * findRequiredView when either id is missing; reset nulls both fields.
 */
package bradano.sommeildujeune.ui.objective;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.datepicker.DatePicker;

public class ObjectiveFragment3$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.objective.ObjectiveFragment3 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker'");
    target.mDatePicker = (DatePicker) view;
  }

  public static void reset(bradano.sommeildujeune.ui.objective.ObjectiveFragment3 target) {
    target.mTitle = null;
    target.mDatePicker = null;
  }
}
