/*
 * Connects ChangeAlarmForDayActivity to its layout: inject finds the non-swipeable pager and the
 * toolbar by id and stores them in the activity, then sends debounced clicks on the next button to
 * goToNextPage. Each lookup is required, so a missing id fails the inject call; reset clears both
 * fields.
 */
package bradano.sommeildujeune.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.pager.NonSwipeableViewPager;

public class ChangeAlarmForDayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangeAlarmForDayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (NonSwipeableViewPager) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.next, "method 'goToNextPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToNextPage();
        }
      });
  }

  public static void reset(ChangeAlarmForDayActivity target) {
    target.mPager = null;
    target.mToolbar = null;
  }
}
