/*
 * Binds the dashboard fragment's view fields to views looked up by id through a ButterKnife
 * Finder, and attaches debounced click handlers that forward to the fragment's setWakeUp and
 * onAddClick methods. The inject method must run after the fragment's layout exists and before any
 * field is read. The reset method undoes the field half of that binding.
 */
package bradano.sommeildujeune.ui.dashboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;

public class DashboardFragment$$ViewInjector {
  /**
   * Each findRequiredView call looks up an id in source and, following ButterKnife's Finder, fails
   * with the quoted description when that id is absent, so every listed id must exist in the
   * inflated layout. The casts require the wake_up_at, average and deficit ids to be TextViews,
   * layout_rewards a RecyclerView and sub_toolbar a Toolbar.
   */
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.dashboard.DashboardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_average_sleep_hour, "field 'mLayoutAverageSleepHour'");
    target.mLayoutAverageSleepHour = view;
    view = finder.findRequiredView(source, R.id.layout_average_sleep_time, "field 'mLayoutAverageSleepTime'");
    target.mLayoutAverageSleepTime = view;
    view = finder.findRequiredView(source, R.id.layout_sleeping_time_left, "field 'mLayoutSleepingTimeLeft'");
    target.mLayoutSleepingTimeLeft = view;
    view = finder.findRequiredView(source, R.id.wake_up_at, "field 'mWakeUpAt'");
    target.mWakeUpAt = (TextView) view;
    view = finder.findRequiredView(source, R.id.wake_up_at_label, "field 'mWakeUpAtLabel'");
    target.mWakeUpAtLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_sleep_hour, "field 'mAverageSleepHour'");
    target.mAverageSleepHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_sleep_time, "field 'mAverageDurationHour'");
    target.mAverageDurationHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.sleeping_time_left, "field 'mAverageDeficit'");
    target.mAverageDeficit = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_rewards, "field 'mRewards'");
    target.mRewards = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rewars_weekly, "field 'mRewardsWeekly'");
    target.mRewardsWeekly = view;
    view = finder.findRequiredView(source, R.id.set_alarm, "field 'mSetAlarm'");
    target.mSetAlarm = view;
    view = finder.findRequiredView(source, R.id.wake_up, "field 'mWakeUp' and method 'setWakeUp'");
    target.mWakeUp = view;
    // The wake_up view both fills mWakeUp and gets a click listener. DebouncingOnClickListener
    // swallows rapid repeat clicks and then calls doClick, which invokes setWakeUp on the captured
    // target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setWakeUp();
        }
      });
    view = finder.findRequiredView(source, R.id.wake_up_separator, "field 'mWakeUpSeparator'");
    target.mWakeUpSeparator = view;
    view = finder.findRequiredView(source, R.id.already_done, "field 'mAlreadyDone'");
    target.mAlreadyDone = view;
    view = finder.findRequiredView(source, R.id.sub_toolbar, "field 'mSubToolbar'");
    target.mSubToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.above_toolbar, "field 'mAboveToolbar'");
    target.mAboveToolbar = view;
    // The add view is looked up only to attach its click handler. No field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.add, "method 'onAddClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddClick();
        }
      });
  }
  /**
   * Sets all 16 injected fields back to null. The click listeners attached in inject remain on
   * their views.
   */
  public static void reset(bradano.sommeildujeune.ui.dashboard.DashboardFragment target) {
    target.mLayoutAverageSleepHour = null;
    target.mLayoutAverageSleepTime = null;
    target.mLayoutSleepingTimeLeft = null;
    target.mWakeUpAt = null;
    target.mWakeUpAtLabel = null;
    target.mAverageSleepHour = null;
    target.mAverageDurationHour = null;
    target.mAverageDeficit = null;
    target.mRewards = null;
    target.mRewardsWeekly = null;
    target.mSetAlarm = null;
    target.mWakeUp = null;
    target.mWakeUpSeparator = null;
    target.mAlreadyDone = null;
    target.mSubToolbar = null;
    target.mAboveToolbar = null;
  }
}
