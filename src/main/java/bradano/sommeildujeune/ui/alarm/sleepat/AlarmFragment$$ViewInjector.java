/*
 * Binds this fragment's views. The start button is looked up as optional, and only when it exists
 * do its clicks reach onStartBtnClicked through a debouncing listener. The pie chart is required
 * and cast to PieChart. reset clears both fields.
 */
package bradano.sommeildujeune.ui.alarm.sleepat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.PieChart;

import bradano.sommeildujeune.R;

public class AlarmFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.alarm.sleepat.AlarmFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.start_btn);
    target.mStart = view;
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onStartBtnClicked();
          }
        });
    }
    // The description string names the field in ButterKnife's error message when the chart view is
    // absent.
    view = finder.findRequiredView(source, R.id.pieChart, "field 'mChart'");
    target.mChart = (PieChart) view;
  }

  public static void reset(bradano.sommeildujeune.ui.alarm.sleepat.AlarmFragment target) {
    target.mStart = null;
    target.mChart = null;
  }
}
