/*
 * Wires ObjectiveFragment2's three checkboxes and its warning view from a layout. Each box is
 * stored in its field and given a change listener that passes the button and its new state to the
 * matching handler on the fragment. The warning view is only stored. reset nulls all four fields
 * so the fragment holds no views once its layout is gone.
 */
package bradano.sommeildujeune.ui.objective;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.CheckBox;

public class ObjectiveFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.objective.ObjectiveFragment2 target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout; the text names the field and
    // method bound to it, so the error points at what depends on the view.
    view = finder.findRequiredView(source, R.id.holidays_check, "field 'mHolidaysCheck' and method 'setOnHolidaysCheckedChangeListener'");
    target.mHolidaysCheck = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.setOnHolidaysCheckedChangeListener(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.weekend_check, "field 'mWeekendCheck' and method 'setOnWeekendCheckChangeListener'");
    target.mWeekendCheck = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.setOnWeekendCheckChangeListener(p0, p1);
        }
      });
    // The Saturday box is bound to R.id.weekend_include_check, and its handler is the one that
    // keeps the weekend box checked.
    view = finder.findRequiredView(source, R.id.weekend_include_check, "field 'mSatursdaysCheck' and method 'setOnSatursdayInWeekCheckChangeListener'");
    target.mSatursdaysCheck = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.setOnSatursdayInWeekCheckChangeListener(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.warning_weekend, "field 'mWarningWeekend'");
    target.mWarningWeekend = view;
  }

  public static void reset(bradano.sommeildujeune.ui.objective.ObjectiveFragment2 target) {
    target.mHolidaysCheck = null;
    target.mWeekendCheck = null;
    target.mSatursdaysCheck = null;
    target.mWarningWeekend = null;
  }
}
