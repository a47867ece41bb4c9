/*
 * Lets the user change the wake-up time for the current sleep day. A one-page pager shows a clock
 * page seeded from the stored scheduled wake time. The activity implements OnTimeSetListener and
 * is handed to that page; picked times arrive in onTimeSet, and the next button writes the time
 * back to the day's DailyData, restarts the alarms and returns RESULT_OK. mCurrentDateTime is the
 * shared value: the adapter loads it, the saved state bundle keeps it across recreation, onTimeSet
 * edits it and goToNextPage reads it. On creation the screen first opens the birthday screen or
 * the help screen when those are still needed.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import greendao.DailyData;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import timber.log.Timber;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.transformation.StackTransformer;
import bradano.sommeildujeune.ui.objective.ObjectiveChangeAlarmeForDay;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment1;
import bradano.sommeildujeune.view.pager.NonSwipeableViewPager;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;
import bradano.sommeildujeune.view.snackbar.SnackBar;
import bradano.sommeildujeune.view.snackbar.SnackBarItem;

public class ChangeAlarmForDayActivity extends ActionBarActivity implements OnTimeSetListener {


    /**
     * The pager widget holding the wizard steps.
     */
    @InjectView(R.id.pager)
    NonSwipeableViewPager mPager;


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * There is only one page, so the adapter's array has a single slot and only position 0 is ever
     * filled.
     */
    private static final int PAGE_COUNT = 1;
    /**
     * Read from Preferences in onCreate; decides which page onResume selects.
     */
    private boolean isFirstLaunch = true;
    /**
     * This is the wake time being edited. The now() value is only a starting point: getItem
     * replaces it with the stored schedule, and onCreate replaces it with the saved value after a
     * recreation.
     */
    private MutableDateTime mCurrentDateTime = MutableDateTime.now();
    /**
     * These three flags are only written by the setters below. isForCurrentPeriod also answers
     * isInActivePeriod, and isInHolidays returns its negation.
     */
    private boolean isForCurrentPeriod = true;
    private boolean areWeekendDifferent = true;
    private boolean areSatursdayInWeekend = true;

    /**
     * Request code 9000 lets the caller recognise the result: RESULT_OK after validation, or
     * RESULT_CANCELED when the user backs out after the first launch.
     */
    public static void startChangeAlarmForDayForResult(Activity parent) {
        Intent intent = new Intent(parent, ChangeAlarmForDayActivity.class);
        parent.startActivityForResult(intent,9000);
    }

    public static void startChangeAlarmForDayActivity(Activity parent) {
        Intent intent = new Intent(parent, ChangeAlarmForDayActivity.class);
        parent.startActivity(intent);
    }


    @OnClick(R.id.next)
    void goToNextPage() {
        boolean canFinish = true;
        Timber.d("Preferences **************************************");
        if (canFinish) {

            // Loads the day record, stores the new wake time on it and persists it with update()
            // before the rest of the schedule is rebuilt from that time.
            DailyData dailyData =  DailyDataDao.getInstance().getDailyDataForSleep(this);
            dailyData.setScheduled_waking_at(mCurrentDateTime.toDate());
            dailyData.update();

            // Marks the record as manually set before it is passed, with the new wake time, to
            // resetScheduledWithWakeUpAt.
            dailyData.setIs_manual(true);
            DailyDataDao.getInstance().resetScheduledWithWakeUpAt(this,dailyData, mCurrentDateTime);


            // The current notification is removed and the record's alarms are reset, and only then
            // is the persistent alarm service started again.
            AlarmService.killNotification(this);
            dailyData.resetAlarms();
            AlarmService.startAlarmServicePersistant(this) ;

            // Leaving here counts as finishing the first launch, which changes what onResume and
            // onBackPressed do the next time.
            Preferences.setFirstLaunch(this, false);
            setResult(Activity.RESULT_OK);
            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_alarm_for_day);

        // Ask for the birthday first if it is not known yet
        if (Preferences.getBirthday(this) == 0) {
            Intent intent = new Intent(this, BirthdayActivity.class);
            startActivity(intent);
        } else {
            HelpActivity.startHelpActivityIfNeeded(this);
        }
        // Views are bound only after the layout is set and before mPager or mToolbar are used
        // below.
        ButterKnife.inject(this);
        isFirstLaunch = Preferences.isFirstLaunch(this);
        // A recreated screen keeps the wake time read or picked before
        if (savedInstanceState != null) mCurrentDateTime = new MutableDateTime(savedInstanceState.getLong("wake_up_time"));


        ObjectivePagerAdapter pagerAdapter = new ObjectivePagerAdapter(getSupportFragmentManager());
        // Animated Pager
        mPager.setOffscreenPageLimit(3);


        // StackTransformer animates page changes; the true argument draws the pages in reverse
        // order.
        mPager.setPageTransformer(true, new StackTransformer());


        mPager.setAdapter(pagerAdapter);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setTitleTextColor(Color.WHITE);

        // The toolbar becomes the action bar, so the up arrow enabled next arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.objective_alarm_title);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored in milliseconds under the same key that onCreate reads back.
        outState.putLong("wake_up_time", mCurrentDateTime.getMillis());
    }

    /**
     * The clock page that the pager restores after a recreation reports its time to this screen
     * again; its saved state keeps the time it shows.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ObjectiveFragment1) ((ObjectiveFragment1) fragment).initialize(this, mCurrentDateTime.getHourOfDay(), mCurrentDateTime.getMinuteOfHour(), DateFormat.is24HourFormat(this));
    }

    /**
     * Runs on every return to the screen. ViewPager clamps the index to the adapter's count, so
     * with one page both 0 and 1 select that page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Redirect to first page if needed
        mPager.setCurrentItem(isFirstLaunch ? 0 : 1);
    }

    @Override
    public void onBackPressed() {
        int pageIdx = mPager.getCurrentItem();
        // Back steps to the previous page while one exists. From page 0 it finishes with
        // RESULT_CANCELED after the first launch, and during the first launch it uses the default
        // back handling.
        if (pageIdx > 0) {
            goToPage(pageIdx - 1);
        } else {

            if (!Preferences.isFirstLaunch(this)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                // If first launch
                super.onBackPressed();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled: it closes the screen without a transition and without
        // setting a result. Any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(0, 0);
                return true;
        }
        return false;
    }

    private void goToPage(int pageIdx) {
        mPager.setCurrentItem(pageIdx);
    }

    public void setForCurrentPeriod(boolean isForCurrentPeriod) {
        this.isForCurrentPeriod = isForCurrentPeriod;
    }

    public void setWeekendDifferent(boolean areWeekendDifferent) {
        this.areWeekendDifferent = areWeekendDifferent;
    }

    public void setSatursdayInWeekend(boolean areSatursdayInWeekend) {
        this.areSatursdayInWeekend = areSatursdayInWeekend;
    }

    public boolean isInHolidays() {
        return !isInActivePeriod();
    }

    public boolean isInActivePeriod() {
        return isForCurrentPeriod;
    }

    /**
     * Shows a five-second error snack bar saying the entered date must be in the future. Its close
     * action cancels every snack bar of this activity.
     */
    private void showSnackErrorDate() {
        SnackBarItem sbi = new SnackBarItem.Builder()
                .setMessage("La date saisie doit être dans le futur")
                .setActionMessage("Fermer")
                .setActionClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * Works like the error bar but uses the primary colours and advises getting up at a regular
     * hour whatever the day or period.
     */
    private void showSnackWarning() {
        SnackBarItem sbi = new SnackBarItem.Builder()
                .setMessage("Pour un meilleur sommeil, il est conseillé de se lever à une heure régulière quelque soit le jour ou la période")
                .setActionMessage("Fermer")
                .setActionClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

    private void closeSnackBars() {
        SnackBar.cancelSnackBars(this);
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {

        Timber.d("Preferences Hour of day :" + hourOfDay + " and minute: " + minute);
        // A value of -1 leaves that field unchanged, and the seconds are always reset: at
        // 06:45:30, onTimeSet(7, -1) gives 07:45:00.
        if ( hourOfDay!=-1) mCurrentDateTime.setHourOfDay(hourOfDay);
        if ( minute!=-1) mCurrentDateTime.setMinuteOfHour(minute);
        mCurrentDateTime.setSecondOfMinute(0);
    }
    // region objective generic page

    /**
     * Pager adapter holding the single alarm change page.
     */
    private class ObjectivePagerAdapter extends FragmentPagerAdapter {

        private Fragment[] mPageFragments;

        public ObjectivePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            mPageFragments = new Fragment[PAGE_COUNT];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the page fragment is not already in the
            // fragment manager. This reload of the stored wake time into mCurrentDateTime
            // therefore happens on first creation, not after a recreation that restores the page.
            DailyData dailyData = DailyDataDao.getInstance().getDailyDataForSleep(ChangeAlarmForDayActivity.this);
            DateTime scheduledWakingAt = new DateTime(dailyData.getScheduled_waking_at());
            mCurrentDateTime = new MutableDateTime(dailyData.getScheduled_waking_at());
            // The page is always built in slot 0 from the stored hour and minute, using the
            // device's 12 or 24 hour setting.
            mPageFragments[0] = ObjectiveChangeAlarmeForDay.newInstance(ChangeAlarmForDayActivity.this, scheduledWakingAt.getHourOfDay(),
                    scheduledWakingAt.getMinuteOfHour(),
                    DateFormat.is24HourFormat(ChangeAlarmForDayActivity.this));

            // Only position 0 is valid, since getCount returns PAGE_COUNT.
            return mPageFragments[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        private Fragment getPageFragment(int position) {
            return mPageFragments[position];
        }
    }

    // endregion


}
