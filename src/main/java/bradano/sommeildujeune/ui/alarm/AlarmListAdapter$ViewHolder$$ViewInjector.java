/*
 * Binds the four views of an alarm row to a ViewHolder's public fields by resource id, and clears
 * them again. Each lookup goes through findRequiredView with a field label. reset nulls exactly
 * the fields that inject set.
 */
package bradano.sommeildujeune.ui.alarm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.CheckBox;

public class AlarmListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlarmListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_background, "field 'background'");
    target.background = view;
    view = finder.findRequiredView(source, R.id.alarm_check, "field 'checkbox'");
    target.checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.alarm_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.alarm_play, "field 'play'");
    target.play = view;
  }

  /**
   * Nulls each field filled by inject, so the holder stops referring to the row's views.
   */
  public static void reset(AlarmListAdapter.ViewHolder target) {
    target.background = null;
    target.checkbox = null;
    target.name = null;
    target.play = null;
  }
}
