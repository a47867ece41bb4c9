/*
 * Binds the layout's title view into ObjectiveChangeAlarmeForDay.mTitle during inject, and reset
 * clears that reference so the fragment stops holding the view.
 */
package bradano.sommeildujeune.ui.objective;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class ObjectiveChangeAlarmeForDay$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.objective.ObjectiveChangeAlarmeForDay target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(bradano.sommeildujeune.ui.objective.ObjectiveChangeAlarmeForDay target) {
    target.mTitle = null;
  }
}
