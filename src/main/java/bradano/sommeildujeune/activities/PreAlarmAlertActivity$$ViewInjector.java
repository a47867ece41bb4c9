/*
 * Wires the two buttons of the pre-alarm screen: the finished button calls
 * onConfirmFinishedClicked and the sleep button calls onConfirmSleepClicked, each through a
 * listener that drops rapid repeat taps. No fields are bound, so reset has nothing to clear. A
 * missing id makes findRequiredView throw, naming the method in its message.
 */
package bradano.sommeildujeune.activities;

import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class PreAlarmAlertActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.activities.PreAlarmAlertActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pre_alarm_confirm_finished, "method 'onConfirmFinishedClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirmFinishedClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.pre_alarm_confirm_sleep, "method 'onConfirmSleepClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirmSleepClicked();
        }
      });
  }

  public static void reset(bradano.sommeildujeune.activities.PreAlarmAlertActivity target) {
  }
}
