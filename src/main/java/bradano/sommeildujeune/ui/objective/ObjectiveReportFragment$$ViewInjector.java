/*
 * Routes clicks on R.id.edit to ObjectiveReportFragment.EditObjectives through a debouncing
 * listener that drops taps arriving in quick succession; reset is empty because no view field is
 * kept.
 */
package bradano.sommeildujeune.ui.objective;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;

public class ObjectiveReportFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.objective.ObjectiveReportFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit, "method 'EditObjectives'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.EditObjectives();
        }
      });
  }

  public static void reset(bradano.sommeildujeune.ui.objective.ObjectiveReportFragment target) {
  }
}
