/*
 * Builds the dashboard screen from sleep records. It loads the current week's daily records and
 * the records for the current, today's and tomorrow's sleep from DailyDataDao, then fills in the
 * average bedtime, the average sleep duration, the deficit against the schedule, the wake-up time,
 * a weekly bar chart, this week's badges and the sleep/wake buttons. onResume starts the entry
 * animations and posts REFRESH_DATA to _handler. Handling that message runs refreshVisibleData,
 * which reloads the shared record fields and recomputes everything from them. The record fields
 * are written only in refreshVisibleData and read by the calculation, button and menu methods, so
 * they are null until the first refresh completes.
 */
package bradano.sommeildujeune.ui.dashboard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import greendao.Badges;
import greendao.DailyData;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.AlarmActivity;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.activities.BaseActivity;
import bradano.sommeildujeune.activities.ChangeAlarmForDayActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.activities.PreAlarmAlertActivity;
import bradano.sommeildujeune.activities.SoundActivity;
import bradano.sommeildujeune.activities.SystemFittableActivity;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.ObtainedBadgesDao;
import bradano.sommeildujeune.dump.Dumper;
import bradano.sommeildujeune.view.dialog.DialogHelper;
import bradano.sommeildujeune.view.radialclock.OnTimeSetListener;

public class DashboardFragment extends ChartFragment implements OnTimeSetListener {

    /***** Messages *****/
    private static final int REFRESH_DATA = 10;
    /********************/

    @InjectView(R.id.layout_average_sleep_hour)
    View mLayoutAverageSleepHour;
    @InjectView(R.id.layout_average_sleep_time)
    View mLayoutAverageSleepTime;
    @InjectView(R.id.layout_sleeping_time_left)
    View mLayoutSleepingTimeLeft;
    @InjectView(R.id.wake_up_at)
    TextView mWakeUpAt;
    @InjectView(R.id.wake_up_at_label)
    TextView mWakeUpAtLabel;
    @InjectView(R.id.average_sleep_hour)
    TextView mAverageSleepHour;
    @InjectView(R.id.average_sleep_time)
    TextView mAverageDurationHour;
    @InjectView(R.id.sleeping_time_left)
    TextView mAverageDeficit;
    @InjectView(R.id.layout_rewards)
    RecyclerView mRewards;
    @InjectView(R.id.rewars_weekly)
    View mRewardsWeekly;
    @InjectView(R.id.set_alarm)
    View mSetAlarm;
    @InjectView(R.id.wake_up)
    View mWakeUp;
    @InjectView(R.id.wake_up_separator)
    View mWakeUpSeparator;
    @InjectView(R.id.already_done)
    View mAlreadyDone;
    @InjectView(R.id.sub_toolbar)
    Toolbar mSubToolbar;
    @InjectView(R.id.above_toolbar)
    View mAboveToolbar;

    /**
     * Built in onCreateView rather than injected, and added as a child of chartLayout.
     */
    private BarChart mChart;
    /**
     * Record returned by getDailyDataForSleep. It drives the wake-up time, the buttons and the
     * pre-alarm check, and stays null when the DAO finds none.
     */
    private DailyData mDailyData;
    private DailyData mDailyDataToday;
    private DailyData mDailyDataTomorrow;
    /**
     * This week's records, used for the averages and the chart; a null list makes the average
     * loops throw, which refreshVisibleData's catch swallows.
     */
    List<DailyData> mWeekDailyData;

    /***** Handler *****/

    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case REFRESH_DATA:
                    refreshVisibleData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Below KitKat, hides both the spacer above the toolbar and the toolbar itself. From KitKat
     * on, it sets the navigation icon and a menu toggle, then shows the toolbar. The host activity
     * must be a MainActivity, or the casts throw.
     */
    private void initSubToolbar() {
        if (mSubToolbar != null) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mAboveToolbar.setVisibility(View.GONE);
                mSubToolbar.setVisibility(View.GONE);
            } else {
                // The comparison is strictly greater, so on KitKat itself the spacer keeps its
                // layout height and only later versions size it to the system bar.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mAboveToolbar.setMinimumHeight((int) ((MainActivity) getActivity()).getSystemBarHeight());
                    // Both the minimum height and the layout height are set, and requestLayout
                    // makes the new height take effect on the next layout pass.
                    mAboveToolbar.getLayoutParams().height = (int) ((MainActivity) getActivity()).getSystemBarHeight();
                    mAboveToolbar.requestLayout();
                }
                if (ApplicationController.getInstance().isLatestArticleToRead())
                    mSubToolbar.setNavigationIcon(R.drawable.ic_menu_white_red_flag);
                else
                    mSubToolbar.setNavigationIcon(R.drawable.ic_menu_white);
                mSubToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).toggleMenu();
                    }
                });
                mSubToolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without setHasOptionsMenu(true), the framework would not call onCreateOptionsMenu or
     * onOptionsItemSelected for this fragment.
     */
    public DashboardFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.dashboard_with_sleep_at, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the four handled ids. Returning false lets the activity or other
        // fragments handle any other item.
        final int id = item.getItemId();

        if (id == R.id.dashboard_menu_wake_at) {
            ChangeAlarmForDayActivity.startChangeAlarmForDayActivity(getActivity());
            return true;
        } else if (id == R.id.dashboard_menu_sound) {
            SoundActivity.startSoundActivity(getActivity());
            return true;
        } else if (id == R.id.dashboard_menu_sleep) {
            setData();
            return true;
        } else if (id == R.id.dashboard_menu_dump) {
            dumpCurrentInformations();
            return true;
        }
        return false;
    }

    /**
     * Tomorrow's record's real bedtime, falling back to its scheduled bedtime when no real one is
     * stored; null when there is no record for tomorrow.
     */
    private DateTime getSleptTodayHour() {
        return mDailyDataTomorrow != null ? new DateTime(mDailyDataTomorrow.getReal_bedtime_at() != null ? mDailyDataTomorrow.getReal_bedtime_at() : mDailyDataTomorrow.getScheduled_bedtime_at()) : null;
    }

    /**
     * Today's record's real waking time, falling back to its scheduled one; null when there is no
     * record for today.
     */
    private DateTime getWakeupTodayHour() {
        return mDailyDataToday != null ? new DateTime(mDailyDataToday.getReal_waking_at() != null ? mDailyDataToday.getReal_waking_at() : mDailyDataToday.getScheduled_waking_at()) : null;
    }

    /**
     * True only when the current record exists and already has a real bedtime.
     */
    private boolean canSetSleepAt() {
        return mDailyData != null && mDailyData.getReal_bedtime_at() != null;
    }

    /**
     * Display or not the buttons Sleep and wake up
     */
    private void resumeButtons() {

        // With no current record the four views keep whatever visibility they had before.
        if (mDailyData != null) {

            boolean has_set_wake = mDailyData.getReal_waking_at() != null;
            boolean has_set_sleep = mDailyData.getReal_bedtime_at() != null;
            // The four cases give these results. With neither time set, and with only the wake
            // time set, only set_alarm is visible. With only the sleep time set, set_alarm,
            // wake_up and the separator are visible. With both set, only already_done is visible.
            boolean both = has_set_wake && has_set_sleep;

            mAlreadyDone.setVisibility(has_set_sleep && has_set_wake ? View.VISIBLE : View.GONE);
            mSetAlarm.setVisibility(both ? View.GONE : View.VISIBLE);
            mWakeUp.setVisibility(!has_set_wake && has_set_sleep ? View.VISIBLE : View.GONE);
            // This condition is the negation of the one for mWakeUp, so the separator is visible
            // exactly when the wake-up button is.
            mWakeUpSeparator.setVisibility(has_set_wake || !has_set_sleep ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Averages this week's real bedtimes as minutes past midnight of the bedtime's own day.
     * Records without a real bedtime are skipped.
     */
    private void calculateAverageSleep() {

        int average = 0;
        int card = 0;

        for (DailyData data : mWeekDailyData) {
            if (data == null || data.getReal_bedtime_at() == null) continue;
            int diff;
            DateTime date = new DateTime(data.getReal_bedtime_at());
            // Only hour and minute are zeroed, so any seconds and milliseconds of the bedtime also
            // remain in midnight.
            MutableDateTime midnight = new MutableDateTime(date);
            midnight.setHourOfDay(0);
            midnight.setMinuteOfHour(0);
            diff = Math.abs(Utils.getDiff(midnight.toDateTime(), date));
            // A bedtime before noon is counted as a late night. For example, 23:30 gives 1410,
            // while 00:30 gives 30 + 1440 = 1470, so the two average to 1440 instead of 720.
            if (diff < 12 * 60) diff += DateTimeConstants.MINUTES_PER_DAY;
            average += diff;
            card++;
        }

        // Integer division truncates, and with no usable records the average stays 0, so the
        // undefined placeholder is shown.
        if (card > 0) average /= card;

        if (average > 0) Utils.setHourMinuteWithModuloNeg(mAverageSleepHour, average);
        else Utils.setHourMinuteUndefined(mAverageSleepHour);
    }

    /**
     * Averages the scheduled duration from scheduled bedtime to scheduled waking. It counts only
     * records that also have both real times and a non-zero scheduled difference, so it covers
     * about the same nights as getAverageDuration. It returns 0 when no record qualifies.
     */
    private int getAverageScheduledDuration() {
        float sum = 0;
        int card = 0;

        for (DailyData data : mWeekDailyData) {
            if (data == null) continue;
            {
                DateTime from = new DateTime(data.getScheduled_bedtime_at());
                DateTime to = new DateTime(data.getScheduled_waking_at());
                int diff = Utils.getDiff(from, to);
                if (diff != 0 && data.getReal_waking_at() != null && data.getReal_bedtime_at() != null) {
                    sum += diff;
                    card++;
                }
            }
        }
        if (card > 0) sum /= card;

        return (int) sum;
    }

    /**
     * Averages the real sleep duration over records that have both real times and a non-zero
     * difference. For example, 420 and 480 minutes average to 450. The float sum is truncated to
     * int, and the result is 0 when nothing qualifies.
     */
    private int getAverageDuration() {
        float sum = 0;
        int card = 0;

        for (DailyData data : mWeekDailyData) {
            if (data == null || data.getReal_bedtime_at() == null || data.getReal_waking_at() == null)
                continue;
            {
                DateTime from = new DateTime(data.getReal_bedtime_at());
                DateTime to = new DateTime(data.getReal_waking_at());
                int diff = Utils.getDiff(from, to);
                if (diff != 0) {
                    sum += diff;
                    card++;
                }
            }
        }
        if (card > 0) sum /= card;

        return (int) sum;
    }

    private void calculateAverageDuration() {
        int average = getAverageDuration();
        if (average > 0) {
            // For example, 450 minutes gives hour 7 and mins 30.
            int hour = average / 60;
            int mins = average - hour * 60;
            Utils.setHourMinute(mAverageDurationHour, hour, mins);
        } else {
            Utils.setHourMinuteUndefined(mAverageDurationHour);
        }
    }

    private void calculateAverageDeficit() {

        int average = getAverageDuration();
        int average_scheduled = getAverageScheduledDuration();

        // The deficit is scheduled minus real. For example, 480 scheduled and 450 slept gives 30,
        // shown as 0 h 30.
        average = average_scheduled - average;

        if (average != 0) {
            int hour = average / 60;
            int mins = average - hour * 60;
            // Sleeping more than scheduled makes the value negative. Java division truncates
            // toward zero, so -90 gives hour -1 and mins -30, and both are clamped to 0. A
            // difference of exactly 0, including the no-data case, shows the undefined placeholder
            // instead.
            if (hour < 0 || mins < 0) {
                hour = mins = 0;
            }
            Utils.setHourMinute(mAverageDeficit, hour, mins);

        } else {
            Utils.setHourMinuteUndefined(mAverageDeficit);
        }
    }

    private void calculateWakeUpAt() {
        // get the current wake up alarm of the user

        MutableDateTime wake_up = new MutableDateTime(Preferences.getActiveAlarmHour(getActivity()));

        // The current record's scheduled waking time replaces the alarm hour from Preferences.
        // onResume calls this method before the first refresh has loaded mDailyData, so the
        // preference value shows until refreshVisibleData calls it again.
        if (mDailyData != null) wake_up = new MutableDateTime(mDailyData.getScheduled_waking_at());

        if (wake_up != null) {
            Utils.setHourMinute(mWakeUpAt, wake_up.getHourOfDay(), wake_up.getMinuteOfHour());
            mWakeUpAtLabel.setText(R.string.dashboard_wake_up_at);
            if (mDailyData != null) {
                DateTime scheduled = new DateTime(mDailyData.getScheduled_waking_at());
                DateTime now = new DateTime();
                // Only the day of the year is compared, so a scheduled wake on any other day than
                // today switches the label to the tomorrow text.
                if (scheduled.getDayOfYear() != now.getDayOfYear()) {
                    mWakeUpAtLabel.setText(R.string.wake_scheduled_at_tomorrow);
                }
            }
        } else {
            Utils.setHourMinuteUndefined(mWakeUpAt);
        }
    }

    /**
     * Loads this week's badges and builds a fresh adapter and horizontal layout manager on every
     * call. The badge list is shown when badges exist, and the weekly placeholder when the list is
     * null or empty.
     */
    private void setupRewards() {
        List<Badges> badges = ObtainedBadgesDao.getInstance().findForCurrentWeek();
        RewardsAdapter mRewardsAdapter = new RewardsAdapter(getActivity(), badges);
        mRewards.setAdapter(mRewardsAdapter);
        RewardLinearLayoutManager linearLayoutManager = new RewardLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRewards.setLayoutManager(linearLayoutManager);

        if (badges != null && badges.size() > 0) {
            mRewards.setVisibility(View.VISIBLE);
            mRewardsWeekly.setVisibility(View.GONE);
        } else {
            mRewards.setVisibility(View.GONE);
            mRewardsWeekly.setVisibility(View.VISIBLE);
        }
    }

    public static Fragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.inject must run right after inflation, because everything below and every
        // later callback reads the injected fields.
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.inject(this, v);
        mChart = new BarChart(getActivity());
        mChart.setDescription("");

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.smile_marker_view);

        mChart.setMarkerView(mv);
        mChart.setHighlightIndicatorEnabled(false);
        mChart.setDrawBorder(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawVerticalGrid(false);
        mChart.setDrawXLabels(true);
        mChart.setDrawYValues(false);
        mChart.setDrawUnitsInChart(false);
        mChart.setUnit("h");
        mChart.setDrawMarkerViews(true);
        mChart.setHighlightEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDrawLegend(true);
        mChart.setDrawBarShadow(false);

        // The listener consumes every touch, so the chart never scrolls, zooms or highlights.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; /** return true to disable touch */
            }
        });

        FrameLayout chartLayout = (FrameLayout) v.findViewById(R.id.chartLayout);
        chartLayout.addView(mChart);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The SystemFittableActivity check is followed by a BaseActivity cast. Any exception from
        // either call is swallowed, so the rest of onResume still runs.
        Activity activity = getActivity();
        try {
            if (activity instanceof SystemFittableActivity) {
                ((BaseActivity) activity).showDashboard();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    ((BaseActivity) getActivity()).setSupportActionBar(mSubToolbar);
            }
        } catch (Exception ex) {
        }

        // The explanation dialog keeps appearing on each resume until its confirm button clears
        // the first-launch flag.
        if (Preferences.isFirstLaunchHelpDashboard(getActivity())) {
            DialogHelper.createValidateOnlyDialog(getActivity(),
                    getString(R.string.dashboard_popup_explanation_title),
                    getString(R.string.dashboard_popup_explanation_body),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Preferences.setFirstLaunchHelpDashboard(getActivity(), false);
                            } catch (Exception ex) {
                            }
                        }
                    });
        }

        // These views slide down from one own-height above their final place, each taking 300 ms
        // after a 300 ms delay.
        animateLayout(mLayoutAverageSleepHour, true, true, 300, 300);
        animateLayout(mLayoutAverageSleepTime, true, true, 300, 300);

        animateLayout(mLayoutSleepingTimeLeft, true, true, 300, 300);
        animateFloatingButton();

        // The refresh runs after onResume returns, so the calls below work with the records from
        // the previous refresh, or with nulls on the first resume.
        _handler.sendEmptyMessage(REFRESH_DATA);
        calculateWakeUpAt();
        setupRewards();
        initSubToolbar();
        ((MainActivity) getActivity()).setTitle("");


    }

    @Override
    public void onPause() {
        // Counterpart of the showDashboard call in onResume, made before super.onPause.
        Activity activity = getActivity();
        try {
            if (activity instanceof SystemFittableActivity)
                ((BaseActivity) activity).unshowDashboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Reloads all four record fields and then updates the screen. The whole body sits in one
     * catch-all, so any exception silently skips every later step, including the averages, the
     * buttons and the menu invalidation.
     */
    private void refreshVisibleData() {
        try {
            mWeekDailyData = DailyDataDao.getInstance().findForCurrentWeek();
            mDailyData = DailyDataDao.getInstance().getDailyDataForSleep(getActivity(), -1, 5);
            mDailyDataToday = DailyDataDao.getInstance().getDailyDataForSleepToday(getActivity(), -1, 5);
            mDailyDataTomorrow = DailyDataDao.getInstance().getDailyDataForSleepTomorrow(getActivity(), -1, 5);
            calculateWakeUpAt();
            DateTime now = new DateTime();
            DateTime scheduled_sleep_at = mDailyData != null ? new DateTime(mDailyData.getScheduled_bedtime_at()) : null;
            DateTime scheduled_wake_at = mDailyData != null ? new DateTime(mDailyData.getScheduled_waking_at()) : null;
            // Opens the pre-alarm screen when now lies strictly between the current record's
            // scheduled bedtime and waking time. The static flag in MainActivity is set before
            // launching, so later refreshes do not open it again while the flag stays set.
            if (mDailyData != null && !MainActivity.managedStaticPopupFromCreation() && scheduled_sleep_at.isBefore(now) && scheduled_wake_at.isAfter(now)) {
                MainActivity.managedStaticPopupFromCreation(true);
                // Adds 5 to the record's activity value and persists the record with update before
                // the pre-alarm screen opens.
                mDailyData.setActivity(mDailyData.getActivity() + 5);
                mDailyData.update();
                if (getActivity() != null)
                    PreAlarmAlertActivity.startFromDailyData(getActivity(), mDailyData);
            }
            // The chart update runs 600 ms later on a new Handler on the current thread's looper,
            // and it has its own catch-all. The averages below are therefore filled in before the
            // chart redraws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mChart != null) {
                            mChart.setDrawLegend(false);
                            mChart.setData(generateBarDataForWeekDashboard(mWeekDailyData));
                            drawAllMarkers(mChart);
                            YLabels ylabels = mChart.getYLabels();
                            // The Y axis is fixed to the range 0 to 12, matching the unit "h" set
                            // in onCreateView.
                            mChart.setYRange(0, 12, true);
                            if (ylabels != null)
                                ylabels.setTextColor(getResources().getColor(android.R.color.black));

                            Legend l = mChart.getLegend();
                            if (l != null)
                                l.setTextColor(getResources().getColor(android.R.color.black));

                            XLabels xl = mChart.getXLabels();
                            xl.setTextColor(getResources().getColor(R.color.black));
                            xl.setPosition(XLabels.XLabelPosition.BOTTOM);
                            xl.setCenterXLabelText(true);
                            mChart.animateY(1500);
                        }

                    } catch (Exception e) {
                    }
                }
            }, 600);

            // These three methods read mWeekDailyData loaded above. getAverageDuration runs twice,
            // once for the duration and once for the deficit.
            calculateAverageSleep();
            calculateAverageDuration();
            calculateAverageDeficit();
            resumeButtons();
            // Invalidating the menu makes the activity rebuild its options menu after the data has
            // changed.
            if (getActivity() != null && !getActivity().isFinishing())
                getActivity().supportInvalidateOptionsMenu();
        } catch (Exception e) {
        }
    }

    /**
     * This animate views :
     *
     * @param layout   layout to animate on translation
     * @param vertical translate it vertical, otherwise, horizontal
     * @param reverse  reverse translation.
     * @param duration duration of animation
     * @param delay    delay in milliseconds before animate.
     */
    private void animateLayout(final View layout, final boolean vertical, final boolean reverse, final int duration, final int delay) {
        // Waits for the next pre-draw so the view's height or width is measured. For example, a
        // height of 120 with vertical and reverse starts the view at -120 and animates it to 0.
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int translation = ((vertical ? layout.getHeight() : layout.getWidth())) * (reverse ? -1 : 1);
                // The listener removes itself so the setup runs only once per call to
                // animateLayout.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (vertical) layout.setTranslationY(translation);
                else layout.setTranslationX(translation);
                layout.setVisibility(View.VISIBLE);
                if (vertical)
                    layout.animate().translationY(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
                else
                    layout.animate().translationX(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
                // Returning false cancels this frame's draw, so the view is never drawn at its
                // final position before the offset applies. The ViewPropertyAnimator set up above
                // starts on its own without a start call.
                return false;
            }
        });
    }

    /**
     * Animate the floating main button (+).
     */
    private void animateFloatingButton() {
        // getView is non-null only between onCreateView and onDestroyView, so the animation is
        // skipped outside that span.
        View rootView = getView();
        if (rootView != null && rootView.findViewById(R.id.add) != null) {
            View floating = rootView.findViewById(R.id.add);
            if (floating.getVisibility() == View.GONE) return;
            int size = getResources().getDimensionPixelOffset(R.dimen.floating_btn_size);
            // The button is pushed down by twice its dimension and springs back with an overshoot,
            // taking 600 ms after a 1200 ms delay that lets the panel slides run first.
            floating.setTranslationY(size * 2);
            floating.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(1200).setDuration(600).start();
        }
    }

    /**
     * The click is bound by the injector's debounced listener on the add view.
     */
    @OnClick(R.id.add)
    void onAddClick() {
        AlarmActivity.startAlarmActivity(getActivity());
    }

    @OnClick(R.id.wake_up)
    void setWakeUp() {
        // launch an activity alarm to set user get up.
        try {
            // Fetches a fresh current record from the DAO rather than reusing mDailyData. Any
            // failure is only printed.
            AlarmAlertActivity.startFromDailyData(getActivity(), DailyDataDao.getInstance().getDailyDataForSleep(getActivity(), -1, 5));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {
    }

    /**
     * Opens the alert screen for today's record with the extra true argument, and does nothing
     * when no record for today has been loaded.
     */
    void setData() {
        if (mDailyDataToday != null) {
            AlarmAlertActivity.startFromDailyData(getActivity(), mDailyDataToday, true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void dumpCurrentInformations()
{
    // Posting to the main looper runs the dump on the main thread in a later message, after
    // onOptionsItemSelected has returned.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
        @Override
        public void run() {
            dumpCurrentInformationsInLooper();
        }
    });
}

    private void dumpCurrentInformationsInLooper() {
        // The Dumper is given the current host activity, which is null if the fragment has been
        // detached by the time the posted task runs.
        Dumper dump = new Dumper(getActivity());
        dump.dump();
    }
}
