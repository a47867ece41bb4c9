/*
 * Binds the views of WeeklyReportDataFragment's inflated layout to the fragment's sixteen view
 * fields, and clears those fields again. ButterKnife.inject(this, rootView) in the fragment's
 * onCreateView reaches inject here, with the root view as source. Every field the fragment reads
 * in onResume and in populating its report is set here, so inject must finish before those methods
 * run. reset undoes each assignment so the fragment stops holding the views.
 */
package bradano.sommeildujeune.ui.weekly_report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class WeeklyReportDataFragment$$ViewInjector {
  /**
   * Looks up each id under source with findRequiredView, which throws when the id is missing from
   * the layout and uses the quoted field name in its message. Each view is then cast to the
   * field's declared type, so a layout whose view has an incompatible class fails here with a
   * ClassCastException rather than later. Fields declared as plain View (the correlated layout,
   * the empty-rewards view and the debt layout) take the result without a cast.
   */
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.weekly_report.WeeklyReportDataFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weekly_title, "field 'mWeeklyTitle'");
    target.mWeeklyTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.weekly_average_duration_hour, "field 'mWeeklyAverageHour'");
    target.mWeeklyAverageHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.weekly_average_duration_title, "field 'mWeeklyAverageTitle'");
    target.mWeeklyAverageTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.weekly_deficit_hour, "field 'mWeeklyAverageDebtHour'");
    target.mWeeklyAverageDebtHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.weekly_deficit_title, "field 'mWeeklyAverageDebtTitle'");
    target.mWeeklyAverageDebtTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_duration_correlated_text, "field 'mWeeklyAverageDurationCorrelatedText'");
    target.mWeeklyAverageDurationCorrelatedText = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_duration_correlated_layout, "field 'mWeeklyAverageDurationCorrelatedLayout'");
    target.mWeeklyAverageDurationCorrelatedLayout = view;
    // Same lookup and cast as the other fields, written without the shared local variable; the
    // effect is identical.
    target.mWeeklyAsleepAverageHour = (TextView) finder.findRequiredView(source, R.id.weekly_asleep_average_hour, "field 'mWeeklyAsleepAverageHour'");
    view = finder.findRequiredView(source, R.id.weekly_asleep_average_title, "field 'mWeeklyAsleepAverageTitle'");
    target.mWeeklyAsleepAverageTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.weekly_getup_average_hour, "field 'mWeeklyAverageGetupHour'");
    target.mWeeklyAverageGetupHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.weekly_getup_average_title, "field 'mWeeklyAverageGetupTitle'");
    target.mWeeklyAverageGetupTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_rewards_layout, "field 'mRewards'");
    target.mRewards = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_rewards_empty, "field 'mRewardsEmpty'");
    target.mRewardsEmpty = view;
    view = finder.findRequiredView(source, R.id.debt_correlated_layout, "field 'mDebtLayout'");
    target.mDebtLayout = view;
    target.mDebtTitle = (TextView) finder.findRequiredView(source, R.id.debt_correlated_title, "field 'mDebtTitle'");
    view = finder.findRequiredView(source, R.id.debt_correlated_body, "field 'mDebtBody'");
    target.mDebtBody = (TextView) view;
  }

  /**
   * Sets all sixteen bound fields to null, in the same order as inject assigns them. Any fragment
   * code that touches these fields after reset will throw a NullPointerException until inject runs
   * again.
   */
  public static void reset(bradano.sommeildujeune.ui.weekly_report.WeeklyReportDataFragment target) {
    target.mWeeklyTitle = null;
    target.mWeeklyAverageHour = null;
    target.mWeeklyAverageTitle = null;
    target.mWeeklyAverageDebtHour = null;
    target.mWeeklyAverageDebtTitle = null;
    target.mWeeklyAverageDurationCorrelatedText = null;
    target.mWeeklyAverageDurationCorrelatedLayout = null;
    target.mWeeklyAsleepAverageHour = null;
    target.mWeeklyAsleepAverageTitle = null;
    target.mWeeklyAverageGetupHour = null;
    target.mWeeklyAverageGetupTitle = null;
    target.mRewards = null;
    target.mRewardsEmpty = null;
    target.mDebtLayout = null;
    target.mDebtTitle = null;
    target.mDebtBody = null;
  }
}
