/*
 * Binds a record row: first the four shared row fields through the ViewHolder injector, then the
 * visualizer and the record button. reset clears both groups the same way.
 */
package bradano.sommeildujeune.ui.alarm;

import android.view.View;

import butterknife.ButterKnife;

import com.skd.androidrecording.visualizer.VisualizerView;

import bradano.sommeildujeune.R;

public class AlarmListAdapter$ViewRecordHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlarmListAdapter.ViewRecordHolder target, Object source) {
    AlarmListAdapter$ViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.alarm_record_visualizer, "field 'alarm_record_visualizer'");
    // The cast assumes the view under this id is a VisualizerView; any other widget there throws
    // ClassCastException during binding.
    target.alarm_record_visualizer = (VisualizerView) view;
    view = finder.findRequiredView(source, R.id.alarm_record, "field 'alarm_record'");
    target.alarm_record = view;
  }

  public static void reset(AlarmListAdapter.ViewRecordHolder target) {
    AlarmListAdapter$ViewHolder$$ViewInjector.reset(target);
    target.alarm_record_visualizer = null;
    target.alarm_record = null;
  }
}
