/*
 * Shows daily reports in a pager that acts as if endless, one page per day, with a tab strip and
 * the toolbar title kept in step. Each page position maps to a date by its distance from
 * mStartIndex, counted in days from mBegin. onCreateView moves mBegin back to this week's Monday
 * before the adapter is attached, and every later date depends on that anchor. The adapter builds
 * each page from the stored DailyData for its date, and the page-change listener rewrites the
 * toolbar title on each selection.
 */
package bradano.sommeildujeune.ui.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import greendao.DailyData;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.BaseActivity;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.view.pager.ModuloPagerSlidingTabStrip;
import bradano.sommeildujeune.view.pager.ZoomOutSlideTransformer;

public class WeeklyDataFragment extends Fragment {

    private static final int ANIM_DIST = 1000;
    /**
     * Passed to the tab strip's setLimit; it matches the seven weekdays.
     */
    private static final int LIMIT = 7;

    private static final int[] DAYS = new int[]{
            DateTimeConstants.MONDAY,
            DateTimeConstants.TUESDAY,
            DateTimeConstants.WEDNESDAY,
            DateTimeConstants.THURSDAY,
            DateTimeConstants.FRIDAY,
            DateTimeConstants.SATURDAY,
            DateTimeConstants.SUNDAY
    };

    /**
     * Maps a Joda day of week (1 to 7) to its offset from Monday: Monday gives 0, Wednesday (3)
     * gives 2 and Sunday (7) gives 6.
     */
    private static final int[] DAYS_TO_INDEX = new int[]{
            -1,                                     //Joda days of week start at 1
            DateTimeConstants.MONDAY - 1,
            DateTimeConstants.TUESDAY - 1,
            DateTimeConstants.WEDNESDAY - 1,
            DateTimeConstants.THURSDAY - 1,
            DateTimeConstants.FRIDAY - 1,
            DateTimeConstants.SATURDAY - 1,
            DateTimeConstants.SUNDAY - 1
    };

    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.tabs)
    ModuloPagerSlidingTabStrip mTabs;

    MutableDateTime mCurrentDay;
    /**
     * Page count the adapter reports; it is large enough that the pager does not reach an end in
     * practice.
     */
    private int mInfiniteNumber = Integer.MAX_VALUE - 1;
    /**
     * Position of the page for mBegin itself; lower positions are earlier days and higher
     * positions are later days.
     */
    private int mStartIndex = 350000000;
    /**
     * Anchor for all page dates. It holds the current time after construction, and onCreateView
     * moves it back to this week's Monday.
     */
    private MutableDateTime mBegin;

    public WeeklyDataFragment() {
        mBegin = MutableDateTime.now();
    }

    public static WeeklyDataFragment newInstance() {
        Bundle args = new Bundle();
        WeeklyDataFragment fragment = new WeeklyDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Days from mBegin for a page. For example, 350000004 gives 4, the Friday of this week, and
     * 349999999 gives -1, the previous Sunday.
     */
    private int getRealIndex(int position) {
        return position - getStartIndex();
    }

    private int getStartIndex() {
        return mStartIndex;
    }


    private int getInfiniteNumber() {
        return mInfiniteNumber;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weekly_data, container, false);

        ButterKnife.inject(this, rootView);

        mCurrentDay = new MutableDateTime();
        // Move the week start back to the current week's Monday
        mBegin.setMillis(mCurrentDay);
        // Steps back at most six days. Only the date moves; the time of day copied from
        // mCurrentDay is kept.
        while (mBegin.getDayOfWeek() != DateTimeConstants.MONDAY)
            mBegin.addDays(-1);

        //Init pager
        DailyPagerAdapter adapter = new DailyPagerAdapter(getChildFragmentManager());
        mPager.setOffscreenPageLimit(3);
        mPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        // Today's page; on a Thursday this is 350000000 + 3 = 350000003.
        mPager.setCurrentItem(getStartIndex() + DAYS_TO_INDEX[mCurrentDay.getDayOfWeek()]);
        mPager.setAdapter(adapter);

        //Init tabs
        mTabs.setLimit(LIMIT);

        mTabs.setViewPager(mPager);
        mPager.setCurrentItem(getStartIndex() + DAYS_TO_INDEX[mCurrentDay.getDayOfWeek()]);
        // Tab positions are relative to the visible week, so the difference from the current
        // modulo position is applied to the absolute one. Clicking tab 5 while at modulo 2,
        // absolute 350000002, moves to 350000005.
        mTabs.setTabClickedListener(new ModuloPagerSlidingTabStrip.IOnTabClickedListener() {
            @Override
            public void onTabClicked(int position, int current_position_modulo, int current_position_absolute) {
                int tab = position - current_position_modulo;
                int current_position = current_position_absolute + tab;
                mPager.setCurrentItem(current_position);
            }
        });

        //Update title on page change
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is set here directly for the first page; the listener above handles the pages
        // selected later.
        int index = getStartIndex() + DAYS_TO_INDEX[mCurrentDay.getDayOfWeek()];
        mPager.setCurrentItem(index);
        setTitle(index);
    }

    /**
     * Works on a copy so mBegin itself never moves; a negative real index yields a day from an
     * earlier week.
     */
    private MutableDateTime getDateFor(int position) {
        MutableDateTime to_return = new MutableDateTime(mBegin);
        to_return.addDays(getRealIndex(position));
        return to_return;
    }

    private void setTitle(int position) {
        MutableDateTime date = new MutableDateTime(getDateFor(position));
        // The title is the weekday name from Utils followed by the date formatted with an
        // abbreviated weekday.
        String title = Utils.getDayOfWeekFromOrdinal(getActivity(), date.getDayOfWeek()) + " " + DateUtils.formatDateTime(getActivity(), date, DateUtils.FORMAT_ABBREV_WEEKDAY);
        ((BaseActivity) getActivity()).getToolbar().setTitle(title);
    }

    //INNER CLASS

    private class DailyPagerAdapter extends FragmentPagerAdapter {

        public DailyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            // Each page looks up the stored data for its own date, so the fragment is built from
            // whatever findForDate returns for that day.
            MutableDateTime date = getDateFor(pos);
            DailyData data = DailyDataDao.getInstance().findForDate(date.toDate());
            return DailyReportFragment.newInstance(data, date);
        }

        @Override
        public int getCount() {
            return getInfiniteNumber();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the weekday name only, without the date used in the toolbar title.
            return Utils.getDayOfWeekFromOrdinal(getActivity(), getDateFor(position).getDayOfWeek());
        }

    }

}
