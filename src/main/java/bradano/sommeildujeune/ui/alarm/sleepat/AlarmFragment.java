/*
 * Bedtime screen where the user picks a mood on a pie chart and confirms going to sleep.
 * onCreateView chooses the layout by whether a daily-data id was passed, then binds views and
 * configures the chart. The chart's listener stores the mood, then either enables the start button
 * or forwards the mood to an AlarmAlertActivity host. onViewCreated and onResume reload the day's
 * record; if a bedtime is already saved, they restore its mood and activity. Clicking start writes
 * bedtime, mood and activity to the record, rebuilds its alarms, restarts AlarmService and then
 * navigates according to the host activity.
 */
package bradano.sommeildujeune.ui.alarm.sleepat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.skd.androidrecording.visualizer.VisualizerView;

import greendao.Alarms;
import greendao.DailyData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.MutableDateTime;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.activities.BaseActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.ui.alarm.ActivitiesAdapter;
import bradano.sommeildujeune.ui.alarm.AlarmPlayer;
import bradano.sommeildujeune.ui.dashboard.ChartFragment;
import bradano.sommeildujeune.ui.dashboard.DashboardFragment;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.sounds.IAlarmHelperListener;

/**
 * The recording and closing callbacks of IAlarmHelperListener are left empty on this screen.
 */
public class AlarmFragment extends ChartFragment implements IAlarmHelperListener {

    /**
     * Slide-in distance in pixels passed as forceDistance to animateLayout, so the offset does not
     * depend on the view's measured size.
     */
    private static final int ANIM_DIST = 2000;

    /**
     * Stays null when the inflated layout has no start_btn; onResume checks for that before
     * enabling it.
     */
    @Optional
    @InjectView(R.id.start_btn)
    View mStart;

    @InjectView(R.id.pieChart)
    PieChart mChart;

    private ActivitiesAdapter mActivitiesAdapter;

    /**
     * Index of the chosen pie slice. It starts at 5 and is replaced by a chart selection or by the
     * stored record; onResume highlights only values from 0 to 5.
     */
    private int mSelectedFeeling = 5;

    /**
     * -1 means no activity is chosen yet; it changes only through setActivitySelected.
     */
    private int mActivitySelected = -1;
    private boolean activitiesAreDisplayed = false;
    private int[] mStartLocation = new int[2];

    /**
     * Activity index stored on the record before this screen changed it. It is captured on the
     * first setActivitySelected call and handed to updateBadgesAfterFinalSet; -1 means it has not
     * been captured yet.
     */
    private int _previous_activity = -1;

    private DailyData getDailyDataForSleep() {
        return DailyDataDao.getInstance().getDailyDataForSleep(getActivity(), mActivitySelected, mSelectedFeeling);
    }

    @OnClick(R.id.start_btn)
    @Optional
    public void onStartBtnClicked() {

        try {
            if (mStart.isEnabled()) {

                DailyData daily_data = getDailyData();

                // The current alarm is cancelled first; AlarmService.start further down arms
                // alarms again from the updated record.
                Utils.cancelCurrentAlarm(getActivity());
                Date now = new Date();

                daily_data.setActivity_index(mActivitySelected);
                daily_data.setFeelings_at_bedtime(mSelectedFeeling);
                // The bedtime and each kept alarm's scheduled_from are set from this same now.
                daily_data.setReal_bedtime_at(now);
                // Gets the same timestamp plus the activity index captured before this screen
                // changed it.
                daily_data.updateBadgesAfterFinalSet(now, _previous_activity);


                // Creates the record's alarms. The loop below keeps those with to_wake set,
                // stamping them with now, and deletes the rest.
                AlarmsDao.getInstance().createFromDailyDate(daily_data, true);

                List<Alarms> alarms = daily_data.getAlarms();

                for (Alarms alarm : alarms) {
                    if (alarm.getTo_wake()) { //Should wake up
                        alarm.setScheduled_from(now);
                        alarm.update();
                        AlarmsDao.getInstance().getDao().insertOrReplace(alarm);

                    } else {
                        alarm.delete();
                    }
                }

                AlarmService.killNotification(getActivity());
                // Reloads the record after the alarm inserts and deletes and before the service is
                // started.
                daily_data.refresh();
                AlarmService.start(getActivity());

                // Only a MainActivity host shows the confirmation snackbar, and only when at least
                // one alarm exists in the database.
                if (getActivity() instanceof MainActivity) {
                    AlarmsDao dao = AlarmsDao.getInstance();
                    List<Alarms> all_alarms = dao.findAll();
                    if (all_alarms.size() > 0) {
                        ((MainActivity) getActivity()).showSnackAlarmSet();
                    }
                }


                Preferences.setFirstInformationSet(getActivity(), true);


                // A BaseActivity host swaps in the dashboard, an AlarmAlertActivity host stays
                // open, and any other host is finished.
                if (getActivity() != null) {
                    // si on arrive avec un top niveau parent
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).loadSubFragment(GlobalMenuEnum.DASHBOARD, DashboardFragment.newInstance(), ApplicationController.getInstance().getStringResourceByName(GlobalMenuEnum.DASHBOARD.name()));

                    } else if (getActivity() != null && getActivity() instanceof AlarmAlertActivity) {
                        //nothing to do but not finish activity
                    } else {
                        getActivity().finish();
                    }
                }


            }
        } catch (Exception e) {
            // The screen stays open: the alarms still stored are armed again and the user is told
            // that the bedtime was not recorded.
            e.printStackTrace();
            AlarmService.start(getActivity());
            Toast.makeText(getActivity(), R.string.alarm_bedtime_not_saved, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * @return A new instance of fragment AlarmFragment.
     */
    public static AlarmFragment newInstance(long daily_data_id) {
        // The id stored under daily_data_in_db makes onCreateView use the with-parent layout and
        // makes getDailyData load that record by id.
        Bundle args = new Bundle();
        args.putLong("daily_data_in_db", daily_data_id);

        AlarmFragment fragment = new AlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without an id, getDailyData falls back to DailyDataDao.getDailyDataForSleep.
     */
    public static AlarmFragment newInstance() {
        Bundle args = new Bundle();

        AlarmFragment fragment = new AlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public AlarmFragment() {
        // Required empty public constructor

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The argument key alone selects fragment_alarm_with_parent; the stored id value plays no
        // part in this choice.
        int layout = R.layout.fragment_alarm;
        if (getArguments() != null && getArguments().containsKey("daily_data_in_db"))
            layout = R.layout.fragment_alarm_with_parent;

        View rootView = inflater.inflate(layout, container, false);
        ButterKnife.inject(this, rootView);


        // Slice labels are drawn with the smiles.ttf asset font at size 24.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "smiles.ttf");


        mChart.setDescription("");
        mChart.setValueTypeface(tf);
        mChart.setValueTextSize(24);

        mChart.setUsePercentValues(true);

        mChart.setCenterText("Humeur\ndu jour");
        mChart.setCenterTextSize(18);
        mChart.setDrawXValues(true);
        mChart.setDrawYValues(false);
        mChart.setDrawLegend(false);

        // radius of the center hole in percent of maximum radius
        mChart.setHoleRadius(35f);
        mChart.setTransparentCircleRadius(45f);

        // The x-index of each slice from generatePieData is what the listener stores as the mood.
        mChart.setData(generatePieData());

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i) {

                // Takes the entry's x-index, or the listener's index argument when the entry is
                // null.
                mSelectedFeeling = entry != null ? entry.getXIndex() : i;
                // An AlarmAlertActivity host receives the mood directly; any other host gets its
                // start button enabled.
                if (getActivity() != null && getActivity() instanceof AlarmAlertActivity) {
                    ((AlarmAlertActivity) getActivity()).setFeelingAtBedtime(mSelectedFeeling);
                } else {

                    mStart.setEnabled(true);
                }


            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection sends -1 to an AlarmAlertActivity host, or disables start
                // for other hosts.
                if (getActivity() != null && getActivity() instanceof AlarmAlertActivity) {
                    ((AlarmAlertActivity) getActivity()).setFeelingAtBedtime(-1);
                } else {

                    mStart.setEnabled(false);
                }

            }
        });


        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

        return rootView;
    }

    /**
     * Loads the record by the id from the arguments when one is present, or else through
     * DailyDataDao.getDailyDataForSleep; each call does a new lookup.
     */
    private DailyData getDailyData() {

        DailyData daily_data;
        if (getArguments().containsKey("daily_data_in_db")) {
            daily_data = DailyDataDao.getInstance().findById(getArguments().getLong("daily_data_in_db"));
        } else {
            daily_data = DailyDataDao.getInstance().getDailyDataForSleep(getActivity());
        }
        return daily_data;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // When a bedtime is already stored, a MainActivity host shows the date error snackbar, and
        // the stored mood and activity replace the defaults.
        DailyData daily_data = getDailyData();
        if (daily_data != null && daily_data.getReal_bedtime_at() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showSnackErrorDate();


            }
            mSelectedFeeling = daily_data.getFeelings_at_bedtime();
            setActivitySelected(daily_data.getActivity_index());

        }

        Timber.d("activity selected:" + mActivitySelected);
    }


    @Override
    public void onResume() {
        super.onResume();
        View rootView = getView();


        DailyData daily_data = getDailyData();

        // Animations and the hour label run only while the host is alive and the view exists.
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {

            Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

            if (rootView.findViewById(R.id.alarm_icon) != null)
                rootView.findViewById(R.id.alarm_icon).startAnimation(shakeAnimation);

            // active_hour slides vertically from -2000 px after 600 ms, and alarm_icon slides
            // horizontally from +2000 px after 800 ms; each slide lasts 300 ms.
            if (rootView.findViewById(R.id.active_hour) != null)
                animateLayout(rootView.findViewById(R.id.active_hour), true, true, 300, 600, ANIM_DIST);

            if (rootView.findViewById(R.id.alarm_icon) != null)
                animateLayout(rootView.findViewById(R.id.alarm_icon), false, false, 300, 800, ANIM_DIST);

            mChart.animateXY(1500, 1500);

            // Start is disabled on every resume. It is enabled again only when a saved mood is
            // restored below or when the user picks a mood.
            if (mStart != null) {
                mStart.setEnabled(false);
            }

            if (rootView.findViewById(R.id.start_btn) != null) {
                // The button starts two button heights below its place, then overshoots back into
                // place after 1200 ms over 600 ms.
                rootView.findViewById(R.id.start_btn).setTranslationY(getResources().getDimensionPixelOffset(R.dimen.md_button_height) * 2);
                rootView.findViewById(R.id.start_btn).animate().translationY(0).setInterpolator(new OvershootInterpolator(1)).setStartDelay(1200).setDuration(600).start();
            }

            if (rootView.findViewById(R.id.active_hour) != null) {

                // Shows the wake hour as HH:mm. It comes from the record's scheduled waking time
                // when a record exists, and from the preference otherwise.
                SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm");

                MutableDateTime activeHour = new MutableDateTime(Preferences.getActiveAlarmHour(getActivity()));

                if (daily_data != null) {
                    activeHour = new MutableDateTime(daily_data.getScheduled_waking_at());
                }

                ((TextView) rootView.findViewById(R.id.active_hour)).setText(hourFormatter.format(activeHour.toDate()));
            }
        }


        // Restores a saved bedtime. A mood from 0 to 5 is highlighted and enables start; with no
        // start button, an AlarmAlertActivity host receives the mood and the activity instead.
        if (daily_data != null && daily_data.getReal_bedtime_at() != null) {
            mSelectedFeeling = daily_data.getFeelings_at_bedtime();
            setActivitySelected(daily_data.getActivity_index());
            if (mSelectedFeeling >= 0 && mSelectedFeeling <= 5) {
                mChart.highlightValue(mSelectedFeeling, 0);
                if (mStart != null) {

                    mStart.setEnabled(true);
                } else {

                    if (getActivity() instanceof AlarmAlertActivity) {
                        ((AlarmAlertActivity) getActivity()).setFeelingAtBedtime(mSelectedFeeling);
                        ((AlarmAlertActivity) getActivity()).setLastActivity(mActivitySelected);
                    }
                }
            }
        }
    }

    /**
     * The first call records the activity index stored on the record before mActivitySelected is
     * overwritten. Later calls keep that first value: with 2 stored, calls with 4 and then 1 leave
     * _previous_activity at 2.
     */
    private void setActivitySelected(int activitySelected) {
        if (_previous_activity == -1)
            _previous_activity = getDailyData().getActivity_index();
        mActivitySelected = activitySelected;


    }


    @Override
    public void onPause() {
        // Releases the alarm media player whenever the screen leaves the foreground.
        AlarmPlayer.releaseMediaPlayer();
        super.onPause();

    }

    /**
     * Waits for the first pre-draw so that width and height are measured. It then offsets the view
     * by its own width or height, or by forceDistance when that is positive, negated when reverse
     * is set, and animates it back to 0. Example: height 120, vertical, reverse, forceDistance 0
     * gives -120.
     */
    private void animateLayout(final View layout, final boolean vertical, final boolean reverse, final int duration, final int delay, final int forceDistance) {
        layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int dim = layout.getWidth();
                if (vertical) dim = layout.getHeight();
                int dist = dim * (reverse ? -1 : 1);
                if (forceDistance > 0) dist = forceDistance * (reverse ? -1 : 1);
                // Removing the listener applies the offset only once, and returning false skips
                // this frame so the view is never drawn at its unshifted place.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (vertical) layout.setTranslationY(dist);
                else layout.setTranslationX(dist);
                layout.setVisibility(View.VISIBLE);
                if (vertical)
                    layout.animate().translationY(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
                else
                    layout.animate().translationX(0).setDuration(duration).setStartDelay(delay).setInterpolator(ApplicationController.INTERPOLATOR);
                return false;
            }
        });

    }


    public boolean areAlarmsDisplayed() {
        return false;
    }

    public boolean areActivitiesDisplayed() {
        return activitiesAreDisplayed;
    }


    @Override
    public void onStopRecording() {

    }

    @Override
    public void onStartRecording(VisualizerView mVisualizerView) {

    }

    @Override
    public void closeAlarms() {

    }
}
