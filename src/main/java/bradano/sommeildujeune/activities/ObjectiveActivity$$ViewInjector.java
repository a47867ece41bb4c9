/*
 * Binds the wizard's views into an ObjectiveActivity: inject finds the pager, next button and line
 * indicator in source, casts them into the target's fields and wires the button to goToNextPage.
 * reset nulls the same fields. findRequiredView throws when an id is absent, and the quoted text
 * names the field in that message.
 */
package bradano.sommeildujeune.activities;

import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;

public class ObjectiveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.activities.ObjectiveActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (bradano.sommeildujeune.view.pager.NonSwipeableViewPager) view;
    view = finder.findRequiredView(source, R.id.next, "field 'mNextBtnTv' and method 'goToNextPage'");
    target.mNextBtnTv = (android.widget.Button) view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap advances only one
    // page.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goToNextPage();
        }
      });
    view = finder.findRequiredView(source, R.id.indicator, "field 'mLineIndicator'");
    target.mLineIndicator = (bradano.sommeildujeune.view.pager.LinePageIndicator) view;
  }

  public static void reset(bradano.sommeildujeune.activities.ObjectiveActivity target) {
    target.mPager = null;
    target.mNextBtnTv = null;
    target.mLineIndicator = null;
  }
}
