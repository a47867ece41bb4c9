/*
 * Connects HelpActivity to its layout: inject finds the pager, the next button and the page
 * indicator by id and stores each in the activity's fields. The next button is bound twice: as the
 * mNextBtnTv field whose label the activity changes, and as the source of debounced clicks that
 * call goToNextPage. reset clears all three fields.
 */
package bradano.sommeildujeune.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.pager.CirclePageIndicator;

public class HelpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HelpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.next, "field 'mNextBtnTv' and method 'goToNextPage'");
    target.mNextBtnTv = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToNextPage();
        }
      });
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (CirclePageIndicator) view;
  }

  public static void reset(HelpActivity target) {
    target.mPager = null;
    target.mNextBtnTv = null;
    target.mCirclePageIndicator = null;
  }
}
