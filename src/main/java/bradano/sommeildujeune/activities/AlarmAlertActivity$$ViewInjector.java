/*
 * Binds AlarmAlertActivity's button, parent view, pager and toolbar from a source through
 * ButterKnife's finder, wires the next button to goToNextPage, and clears those references again
 * in reset.
 */
package bradano.sommeildujeune.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.pager.NonSwipeableViewPager;

public class AlarmAlertActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails with the quoted field
   * description instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final AlarmAlertActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next, "field 'mPositiveButton' and method 'goToNextPage'");
    target.mPositiveButton = (Button) view;
    // The debouncing listener drops a click that arrives right after another, so goToNextPage runs
    // once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToNextPage();
        }
      });
    view = finder.findRequiredView(source, R.id.parent, "field 'mParent'");
    target.mParent = view;
    target.mPager = (NonSwipeableViewPager) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  /**
   * Nulls every bound field; the click listener set in inject stays on the button.
   */
  public static void reset(AlarmAlertActivity target) {
    target.mPositiveButton = null;
    target.mParent = null;
    target.mPager = null;
    target.mToolbar = null;
  }
}
