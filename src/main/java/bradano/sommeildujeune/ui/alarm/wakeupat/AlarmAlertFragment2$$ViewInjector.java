/*
 * Binds the RecyclerView with id layout_activities in the given source to
 * AlarmAlertFragment2.mActivities through findRequiredView, passing the field name for reporting a
 * missing view; reset sets the field back to null.
 */
package bradano.sommeildujeune.ui.alarm.wakeupat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class AlarmAlertFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlarmAlertFragment2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_activities, "field 'mActivities'");
    target.mActivities = (RecyclerView) view;
  }

  public static void reset(AlarmAlertFragment2 target) {
    target.mActivities = null;
  }
}
