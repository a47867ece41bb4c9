/*
 * Binds the TextView with id title in the given source to AlarmWokeUpAtFragment.mTitle through
 * findRequiredView; reset sets that field back to null.
 */
package bradano.sommeildujeune.ui.alarm.wakeupat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class AlarmWokeUpAtFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlarmWokeUpAtFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(AlarmWokeUpAtFragment target) {
    target.mTitle = null;
  }
}
