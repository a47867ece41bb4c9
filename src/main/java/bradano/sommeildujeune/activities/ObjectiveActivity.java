/*
 * Runs a four-page setup wizard that collects a wake-up time and period choices, writes them to
 * Preferences and, on the last page, rebuilds the alarm schedule. Times reported through onTimeSet
 * accumulate in mCurrentDateTime, and public setters fill the period and weekend flags. These
 * shared fields are persisted when the next button leaves page 1 or 2. Pages change through
 * goToNextPage and onBackPressed, and the inner adapter keeps each page fragment so goToNextPage
 * can ask the last page for its date. Finishing marks first launch done and returns RESULT_OK.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import timber.log.Timber;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment0;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment1;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment2;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment3;
import bradano.sommeildujeune.view.pager.LinePageIndicator;
import bradano.sommeildujeune.view.pager.NonSwipeableViewPager;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;
import bradano.sommeildujeune.view.snackbar.SnackBar;
import bradano.sommeildujeune.view.snackbar.SnackBarItem;

/**
 * Wizard first Quizz Activity
 *
 */
public class ObjectiveActivity extends FragmentActivity implements OnTimeSetListener {

    /**
     * Sizes the adapter's fragment array and is the count getCount reports.
     */
    private static final int PAGE_COUNT = 4;
    @InjectView(R.id.pager)
    NonSwipeableViewPager mPager;
    @InjectView(R.id.next)
    Button mNextBtnTv;
    @InjectView(R.id.indicator)
    LinePageIndicator mLineIndicator;
    /**
     * Read from Preferences in onCreate; picks the page onResume opens on.
     */
    private boolean isFirstLaunch = true;
    /**
     * onTimeSet changes only its hour, minute and second, and goToNextPage may add two hours to
     * it. The date part stays at creation time unless restored from saved state.
     */
    private MutableDateTime mCurrentDateTime = MutableDateTime.now();
    /**
     * These flags default to true and keep that value unless a setter changes them before they are
     * persisted.
     */
    private boolean isForCurrentPeriod = true;
    private boolean areWeekendDifferent = true;
    private boolean areSatursdayInWeekend = true;
    /**
     * Indices of the pages after which goToNextPage persists the choices; the page after
     * mPageIdxQuestions is the closing date page.
     */
    private int mPageIdxCurrentPeriod = 1;
    private int mPageIdxQuestions = 2;


    /**
     * Request code 9000 comes back to the parent's onActivityResult with RESULT_OK on finish, or
     * RESULT_CANCELED on back from page 0.
     */
    public static void startObjectiveActivityForResult(Activity parent) {
        Intent i = new Intent(parent, ObjectiveActivity.class);
        parent.startActivityForResult(i, 9000);
    }


    /**
     * Started without a request code, so the result set on finish reaches no caller.
     */
    public static void startObjectiveActivity(Activity parent) {
        Intent i = new Intent(parent, ObjectiveActivity.class);
        parent.startActivity(i);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_objective_pager);
        // With no stored birthday the birthday screen opens on top of the wizard; otherwise the
        // help screen may open. In both cases the wizard beneath is still built.
        if (Preferences.getBirthday(this) == 0) {
            Intent intent = new Intent(this, BirthdayActivity.class);
            startActivity(intent);
        }
        else {
            HelpActivity.startHelpActivityIfNeeded(this);
        }

        // Must run before the pager and indicator are used below, since it fills those fields.
        ButterKnife.inject(this);

        isFirstLaunch = Preferences.isFirstLaunch(this);
        // A recreated wizard keeps the time picked before
        if (savedInstanceState != null) mCurrentDateTime = new MutableDateTime(savedInstanceState.getLong("wake_up_time"));

        ObjectivePagerAdapter adapter = new ObjectivePagerAdapter(getSupportFragmentManager());
        // A limit of 3 keeps all four pages alive, so every fragment stays instantiated and
        // recorded in the adapter while the user moves between pages.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(adapter);
        mLineIndicator.setViewPager(mPager);
        mLineIndicator.setCentered(false);
        mLineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                // Example: page 0 shows a fixed label, pages 1 and 2 the next label, and page 3
                // the finish label.
                String s = position == 0 ? "J'ai compris" : (position < 3 ? getString(R.string.next) : getString
                        (R.string.finish));

                mNextBtnTv.setText(s);
                // The wake-up advice snack bar appears each time page 1 is selected, including
                // when onResume jumps to it.
                if (position == 1) {
                    showSnackWarning();
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as epoch millis under the key onCreate reads back.
        outState.putLong("wake_up_time", mCurrentDateTime.getMillis());
    }


    /**
     * A clock page that the pager restores after a recreation reports its time to this screen
     * again; its saved state keeps the time it shows.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ObjectiveFragment1) ((ObjectiveFragment1) fragment).initialize(this, mCurrentDateTime.getHourOfDay(), mCurrentDateTime.getMinuteOfHour(), DateFormat.is24HourFormat(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Returning from the birthday or help screen, or
        // any other pause, moves the wizard back to page 0 on first launch or page 1 afterwards,
        // dropping the page the user was on.
        mPager.setCurrentItem(isFirstLaunch ? 0 : 1);
    }


    @Override
    public void onBackPressed() {
        int pageIdx = mPager.getCurrentItem();
        // Back steps one page at a time. On page 0 it leaves with RESULT_CANCELED only once first
        // launch is done, so during first launch back on page 0 does nothing.
        if (pageIdx > 0) {
            goToPage(pageIdx - 1);
        }
        else if (!Preferences.isFirstLaunch(this)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @OnClick(R.id.next)
    void goToNextPage() {
        int pageIdx = mPager.getCurrentItem();
        // Stays true unless the closing page rejects or lacks its date; it only matters on the
        // last page.
        boolean can_finish = true;
        // Null if the pager has not instantiated that page yet, in which case no preferences are
        // written.
        Fragment pageFragment = ((ObjectivePagerAdapter) mPager.getAdapter()).getPageFragment(pageIdx);
        // When the next page is the closing page, its updateTitle runs before the pager moves to
        // it.
        if (pageIdx + 1 < ((ObjectivePagerAdapter) mPager.getAdapter()).getCount()) {
            Fragment nextPageFragment = ((ObjectivePagerAdapter) mPager.getAdapter()).getPageFragment(pageIdx + 1);
            if (nextPageFragment instanceof ObjectiveFragment3) {
                ((ObjectiveFragment3) nextPageFragment).updateTitle();
            }
        }
        if (pageFragment != null) {
            // Leaving page 1 or page 2 writes the same values: the flags, the wake time, and now
            // as the active start. A later write replaces the earlier one.
            if (pageIdx == mPageIdxCurrentPeriod) {
                Preferences.setWeekendWithDifferentHour(this, areWeekendDifferent);
                Preferences.setSatursdayInWeekend(this, areSatursdayInWeekend);

                Preferences.setCurrentlyActive(this, isForCurrentPeriod);
                Preferences.setActiveAlarmHour(this, mCurrentDateTime.getMillis());
                Preferences.setActiveAlarmStartDate(this, DateTime.now().getMillis());
                Timber.d("Preferences {setCurrentlyActive}:{" + isForCurrentPeriod + "}");
                Timber.d("Preferences {setActiveAlarmHour}:{" + mCurrentDateTime + "}");
                Timber.d("Preferences {setActiveAlarmStartDate}:{" + DateTime.now() + "}");
            }
            else if (pageIdx == mPageIdxQuestions) {
                Preferences.setWeekendWithDifferentHour(this, areWeekendDifferent);
                Preferences.setSatursdayInWeekend(this, areSatursdayInWeekend);

                Preferences.setCurrentlyActive(this, isForCurrentPeriod);
                Preferences.setActiveAlarmHour(this, mCurrentDateTime.getMillis());
                Preferences.setActiveAlarmStartDate(this, DateTime.now().getMillis());
            }
            else if (pageIdx == mPageIdxQuestions + 1) {
                // The closing page's date must be later than now and on a different day of year.
                // Otherwise an error snack bar shows and the wizard stays open.
                if (pageFragment instanceof ObjectiveFragment3) {
                    MutableDateTime dateTime = ((ObjectiveFragment3) pageFragment).generateNextDatePeriod();
                    DateTime current = new DateTime(System.currentTimeMillis());
                    if (dateTime != null) {
                        if (current.isBefore(dateTime) && current.getDayOfYear() != dateTime.getDayOfYear()) {

                            // Example: a date of 10 March 08:00 gives an active end of 9 March
                            // 23:59, the last minute before the new period starts.
                            MutableDateTime activeEndDate = new MutableDateTime(dateTime);
                            activeEndDate.setHourOfDay(23);
                            activeEndDate.setMinuteOfHour(59);
                            activeEndDate.addDays(-1);

                            // Mutates the shared wake time after it was already stored as the
                            // active hour, so a 07:00 wake-up is stored as 09:00 for the other
                            // period.
                            mCurrentDateTime.addHours(2);


                            Preferences.setActiveAlarmEndDate(this, activeEndDate.getMillis());
                            Preferences.setUnactiveAlarmStartDate(this, dateTime.toDate());
                            Preferences.setUnactiveAlarmHour(this, mCurrentDateTime.getMillis());

                            Timber.d("Preferences {setActiveAlarmEndDate}:{" + activeEndDate + "}");
                            Timber.d("Preferences {setUnactiveAlarmStartDate}:{" + dateTime + "}");
                            Timber.d("Preferences {setUnactiveAlarmHour}:{" + mCurrentDateTime + "}");

                            // The old schedule is torn down before anything is rebuilt:
                            // notification, scheduled alarms, stored alarms, then the daily cache.
                            // Only then is daily data recreated up to the end date and the alarm
                            // service restarted.
                            AlarmService.killNotification(this);
                            Utils.cancelAllAlarm(this);
                            AlarmsDao.getInstance().getDao().deleteAll();
                            DailyDataDao.getInstance().clearCache();

                            DailyDataDao.resetAndCreateFromNowTo(this, activeEndDate);

                            AlarmService.start(this);
                        }
                        else {
                            showSnackErrorDate();
                            can_finish = false;
                        }
                    }
                    else {
                        // A null date keeps the wizard open without any message.
                        can_finish = false;
                    }
                }
            }
        }

        Timber.d("Preferences **************************************");

        // Pages 0 to 2 always advance; on page 3 the wizard closes only if can_finish held.
        if (pageIdx < 3) {
            goToPage(mPager.getCurrentItem() + 1);
        }
        else if (can_finish) {
            // Clearing first launch lets back on page 0 cancel later and makes onResume open on
            // page 1.
            Preferences.setFirstLaunch(this, false);

            setResult(RESULT_OK);
            finish();
        }
    }


    private void goToPage(int pageIdx) {
        mPager.setCurrentItem(pageIdx);
    }


    public void setForCurrentPeriod(boolean forCurrentPeriod) {
        this.isForCurrentPeriod = forCurrentPeriod;
    }


    public void setWeekendDifferent(boolean different) {
        this.areWeekendDifferent = different;
    }


    public void setSatursdayInWeekend(boolean are_in) {
        this.areSatursdayInWeekend = are_in;
    }


    /**
     * The inverse of isInActivePeriod; both read only the current-period flag.
     */
    public boolean isInHolidays() {
        return !isInActivePeriod();
    }


    public boolean isInActivePeriod() {
        return isForCurrentPeriod;
    }


    /**
     * Shown when the closing page's date is not accepted; its action button dismisses it, and it
     * also carries a 5000 duration.
     */
    private void showSnackErrorDate() {
        SnackBarItem sbi = new SnackBarItem.Builder().setMessage("La date saisie doit être dans le futur")
                .setActionMessage("Fermer")
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeSnackBars();
                    }
                })
                .setActionMessageColor(getResources().getColor(R.color.bg_gray))
                .setActionMessagePressedColor(getResources().getColor(R.color.gray))
                .setSnackBarMessageColor(getResources().getColor(R.color.gray_dark))
                .setSnackBarBackgroundColor(getResources().getColor(R.color.snack_bar_error_bg))
                .setInterpolator(new OvershootInterpolator())
                .setDuration(5000)
                .build();

        SnackBar.show(this, sbi);
    }


    /**
     * Advice shown on entering page 1, styled with the primary colours rather than the error ones.
     */
    private void showSnackWarning() {
        SnackBarItem sbi = new SnackBarItem.Builder().setMessage("Pour un meilleur sommeil, il est " +
                "conseillé de se lever à une heure régulière quelque soit le jour ou la période")
                .setActionMessage("Fermer")
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeSnackBars();
                    }
                })
                .setActionMessageColor(getResources().getColor(R.color.PrimaryColor))
                .setActionMessagePressedColor(getResources().getColor(R.color.PrimaryColorAlpha))
                .setSnackBarMessageColor(getResources().getColor(R.color.numbers_text_color))
                .setSnackBarBackgroundColor(getResources().getColor(R.color.snack_bar_bg))
                .setInterpolator(new OvershootInterpolator())
                .setDuration(5000)
                .build();

        SnackBar.show(this, sbi);
    }


    /**
     * Shared by both snack bars' close actions; cancels every snack bar this activity shows.
     */
    private void closeSnackBars() {
        SnackBar.cancelSnackBars(this);
    }


    /**
     * A value of -1 leaves that field unchanged, so a call can set just the hour or just the
     * minute. Seconds are zeroed so stored times fall on a whole minute. Example: onTimeSet(7, -1)
     * on 06:45:30 gives 07:45:00.
     */
    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        Timber.d("Preferences Hour of day :" + hourOfDay + " and minute: " + minute);
        if (hourOfDay != -1) {
            mCurrentDateTime.setHourOfDay(hourOfDay);
        }
        if (minute != -1) {
            mCurrentDateTime.setMinuteOfHour(minute);
        }
        mCurrentDateTime.setSecondOfMinute(0);
    }

    /**
     * Keeps the fragments the pager shows in mPageFragments so goToNextPage can reach them, those
     * it restores after a recreation without calling getItem included.
     */
    private class ObjectivePagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled by getItem for new pages and by instantiateItem for restored ones; an entry stays
         * null until its page is instantiated.
         */
        private Fragment[] mPageFragments = new Fragment[PAGE_COUNT];

        public ObjectivePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                default:
                    mPageFragments[0] = ObjectiveFragment0.newInstance();
                    break;
                case 1:
                    // The clock page starts at the current time and the device's 12/24-hour
                    // setting; onAttachFragment then re-initialises it from mCurrentDateTime when
                    // it attaches.
                    DateTime now = DateTime.now();
                    mPageFragments[1] = ObjectiveFragment1.newInstance(ObjectiveActivity.this, now.getHourOfDay(),
                            now.getMinuteOfHour(), DateFormat.is24HourFormat
                                    (ObjectiveActivity.this));
                    break;
                case 2:
                    mPageFragments[2] = ObjectiveFragment2.newInstance();
                    break;
                case 3:
                    mPageFragments[3] = ObjectiveFragment3.newInstance();
            }

            return mPageFragments[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records whatever the base class returns, which is the restored fragment when the
            // fragment manager already holds one, so the array matches what the pager shows.
            return mPageFragments[position] = (Fragment) super.instantiateItem(container, position);
        }


        @Override
        public int getCount() {
            return PAGE_COUNT;
        }


        private Fragment getPageFragment(int position) {
            // Any lookup of the closing page also calls its updateTitle; a page not yet
            // instantiated yields null.
            if (mPageFragments[position] != null && mPageFragments[position] instanceof ObjectiveFragment3) {
                ((ObjectiveFragment3) mPageFragments[position]).updateTitle();
            }
            return mPageFragments[position];
        }

    }

}
