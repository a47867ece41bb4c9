/*
 * Binds the WeeklyDataFragment's pager and tab strip from its inflated layout by id and casts each
 * into its field; reset sets both fields back to null.
 */
package bradano.sommeildujeune.ui.report;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.pager.ModuloPagerSlidingTabStrip;

public class WeeklyDataFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, WeeklyDataFragment target, Object source)
    {
        View view;
        // findRequiredView fails with the given field description when the id is absent, so a
        // missing view shows up here rather than as a null field later.
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = (ViewPager) view;

        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = (ModuloPagerSlidingTabStrip) view;
    }

    public static void reset(WeeklyDataFragment target)
    {
        target.mPager = null;
        target.mTabs = null;
    }
}
