/*
 * Contract for an indicator bound to a ViewPager: it receives page-change events itself, can
 * forward them to another listener, and refreshes on data changes.
 */
package bradano.sommeildujeune.view.pager;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
   void setViewPager(ViewPager viewPager);

   void setViewPager(ViewPager viewPager, int initialPosition);

   void setCurrentItem(int item);

   void setOnPageChangeListener(OnPageChangeListener listener);

   void notifyDataSetChanged();
}
