/*
 * Shows a wake-up screen: a four-column grid of activities plus an animated hour and alarm icon.
 * getDailyData picks the day's record from one of three places, and onViewCreated and onResume use
 * it to restore the chosen feeling and activity. onViewCreated sets mSelectedFeeling and
 * mActivitySelected before setupActivitiesGrid runs, so the adapter starts with that activity.
 * After that, onItemClick keeps the same selection in step in this fragment, in the adapter and in
 * an AlarmAlertActivity host. onPause releases the AlarmPlayer media player.
 */
package bradano.sommeildujeune.ui.alarm.wakeupat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.skd.androidrecording.visualizer.VisualizerView;

import greendao.DailyData;

import java.text.SimpleDateFormat;

import org.joda.time.MutableDateTime;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.ui.alarm.ActivitiesAdapter;
import bradano.sommeildujeune.ui.alarm.AlarmPlayer;
import bradano.sommeildujeune.ui.dashboard.ChartFragment;
import bradano.sommeildujeune.ui.sounds.IAlarmHelperListener;
import bradano.sommeildujeune.view.IViewHolderClick;
import bradano.sommeildujeune.view.RecyclerItemClickListener;

public class AlarmAlertFragment2 extends ChartFragment implements IViewHolderClick, IAlarmHelperListener {
    /**
     * Filled by ButterKnife.inject in onCreateView and null before that, so setupActivitiesGrid
     * may only run once the view exists.
     */
    @InjectView(R.id.layout_activities) RecyclerView mActivities;

    private ActivitiesAdapter mActivitiesAdapter;

    /**
     * Starts at 5. It is replaced by the record's bedtime feeling only when a real bedtime is
     * stored, and onResume passes it to the host only when it lies in 0..5.
     */
    private int mSelectedFeeling = 5;
    /**
     * -1 means no activity is chosen; otherwise it is an adapter position minus one (see
     * onItemClick).
     */
    private int mActivitySelected = -1;

    /**
     * Passed as forceDistance, so every animated view slides 2000 px instead of its own measured
     * height or width.
     */
    private static final int ANIM_DIST = 2000;

    /**
     * Callback type for the two feeling handlers created in setupActivitiesGrid; each receives the
     * chosen index.
     */
    public interface IOnToggleItemSelected {
        public void onToggleItemSelected(int selectedIndex);
    }


    /**
     * The id is stored under "daily_data_in_db", the key getDailyData checks first.
     */
    public static AlarmAlertFragment2 newInstance(long daily_data_id) {
        Bundle args = new Bundle();
        args.putLong("daily_data_in_db", daily_data_id);

        AlarmAlertFragment2 fragment = new AlarmAlertFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without the id key, getDailyData falls back to the host's record or to the DAO's sleep
     * lookup.
     */
    public static AlarmAlertFragment2 newInstance() {
        Bundle args = new Bundle();

        AlarmAlertFragment2 fragment = new AlarmAlertFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_wakeup_2, container, false);
        ButterKnife.inject(this, rootView);


        return rootView;
    }


    /**
     * Checks three sources in order: the id in the arguments, looked up in DailyDataDao; then the
     * mDailyData of an AlarmAlertActivity host; then getDailyDataForSleep. Callers handle a null
     * result.
     */
    private DailyData getDailyData() {
        DailyData daily_data;

        if (getArguments() != null && getArguments().containsKey("daily_data_in_db")) {
            daily_data = DailyDataDao.getInstance().findById(getArguments().getLong("daily_data_in_db"));
        } else if (getActivity() instanceof AlarmAlertActivity) {
            daily_data = ((AlarmAlertActivity) getActivity()).mDailyData;
        } else {
            daily_data = DailyDataDao.getInstance().getDailyDataForSleep(getActivity());
        }

        return daily_data;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DailyData daily_data = getDailyData();
        // A stored real bedtime means this night was already filled in, so the saved feeling and
        // activity replace the defaults; under a MainActivity host it also calls
        // showSnackErrorDate.
        if (daily_data!=null && daily_data.getReal_bedtime_at()!=null) {
            if (getActivity() instanceof MainActivity){
                ((MainActivity)getActivity()).showSnackErrorDate();
            }
            mSelectedFeeling = daily_data.getFeelings_at_bedtime();
            mActivitySelected = daily_data.getActivity_index();
        } else if (getActivity()!=null && getActivity() instanceof AlarmAlertActivity) {
            mActivitySelected = ((AlarmAlertActivity) getActivity()).getLastActivity();
        }
        Timber.d("activity selected:" + mActivitySelected);


        // This must come after the fields above are set, because the adapter is built with
        // mActivitySelected.
        setupActivitiesGrid();
    }

    @Override
    public void onResume() {
        super.onResume();

        final View rootView = getView();
        // Read again on each resume, so changes made since the view was created are shown.
        DailyData daily_data = getDailyData();

        // Animations and the hour text are skipped while the host is finishing or the view is
        // gone.
        if (getActivity()!=null && !getActivity().isFinishing() && rootView != null) {
            /**
             * Animate the time and icon
             */
            if (rootView.findViewById(R.id.active_hour) != null) {
                // vertical and reverse give an offset of -2000, so the hour starts 2000 px above
                // its place. It slides down to 0 over 300 ms after a 600 ms delay.
                animateLayout(rootView.findViewById(R.id.active_hour), true, true, 300, 600, ANIM_DIST);
            }

            if (rootView.findViewById(R.id.alarm_icon) != null) {
                // The icon is horizontal and not reversed, so it starts 2000 px to the right and
                // slides in after an 800 ms delay.
                animateLayout(rootView.findViewById(R.id.alarm_icon), false, false, 300, 800, ANIM_DIST);
            }

            if (rootView.findViewById(R.id.active_hour) != null) {
                // 24-hour pattern, e.g. 7:05 in the morning shows as "07:05".
                SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm");
                // The preference hour is only the default; when a record exists, its scheduled
                // waking time is shown instead.
                MutableDateTime activeHour = new MutableDateTime(Preferences.getActiveAlarmHour(getActivity()));

                if (daily_data!=null) {
                    activeHour = new MutableDateTime(daily_data.getScheduled_waking_at());
                }

                ((TextView) rootView.findViewById(R.id.active_hour)).setText(hourFormatter.format(activeHour.toDate()));
            }
        }

        // Restores the selection again, as onViewCreated does, then passes it to the host.
        if (daily_data!=null && daily_data.getReal_bedtime_at()!=null) {
            mSelectedFeeling = daily_data.getFeelings_at_bedtime();
            mActivitySelected = daily_data.getActivity_index();

            // A feeling outside 0..5 is not passed on; when it is passed on, the activity index
            // goes with it.
            if(mSelectedFeeling>=0 && mSelectedFeeling<=5 && getActivity() instanceof AlarmAlertActivity) {
                ((AlarmAlertActivity) getActivity()).setFeelingAtBedtime(mSelectedFeeling);
                ((AlarmAlertActivity) getActivity()).setLastActivity(mActivitySelected);
            }

        }


    }

    @Override
    public void onPause() {
        // The player is released before super.onPause, so no alarm sound keeps playing once the
        // fragment is paused.
        AlarmPlayer.releaseMediaPlayer();
        super.onPause();
    }


    /**
     * Waits for the next pre-draw, when the size is known. It then shifts the view by
     * forceDistance, or by its height or width when forceDistance is 0 or less, and animates it
     * back to its resting position.
     */
    private void animateLayout(final View layout, final boolean vertical, final boolean reverse, final int duration, final int delay, final int forceDistance) {
        if (layout != null) {
            layout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            // For example, forceDistance 0 with vertical true uses
                            // layout.getHeight(); reverse then makes the offset negative.
                            int value = forceDistance > 0 ? forceDistance : vertical ? layout.getHeight() : layout.getWidth();
                            value *= reverse ? -1 : 1;

                            // Removed on the first call; otherwise every later draw would reset
                            // the translation and restart the slide.
                            layout.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);

                            if (vertical) {
                                layout.setTranslationY(value);
                            } else {
                                layout.setTranslationX(value);
                            }
                            // Made visible only after the offset is applied, so a hidden view
                            // first appears at its starting position.
                            layout.setVisibility(View.VISIBLE);

                            if (vertical) {
                                layout.animate()
                                        .translationY(0)
                                        .setDuration(duration)
                                        .setStartDelay(delay)
                                        .setInterpolator(
                                                ApplicationController.INTERPOLATOR);
                            } else {
                                layout.animate()
                                        .translationX(0)
                                        .setDuration(duration)
                                        .setStartDelay(delay)
                                        .setInterpolator(
                                                ApplicationController.INTERPOLATOR);
                            }

                            // Returning false cancels this draw pass, so the first frame drawn
                            // already has the offset.
                            return false;
                        }
                    });
        }
    }


    /**
     * The three IAlarmHelperListener callbacks have empty bodies in this fragment.
     */
    @Override
    public void onStopRecording() {

    }

    @Override
    public void onStartRecording(VisualizerView visualizerDestination) {

    }

    @Override
    public void closeAlarms() {

    }


    /**
     * Builds the adapter with the current mActivitySelected, so it needs mActivities injected and
     * that field already set.
     */
    private void setupActivitiesGrid() {
        // Under an AlarmAlertActivity host the first callback sets the bedtime feeling and the
        // second the wake-up feeling; under any other host the feelings start unset and go nowhere.
        final AlarmAlertActivity alert = getActivity() instanceof AlarmAlertActivity ? (AlarmAlertActivity) getActivity() : null;
        mActivitiesAdapter = new ActivitiesAdapter(getActivity(), alert, mActivitySelected, new IOnToggleItemSelected() {
            @Override
            public void onToggleItemSelected(int selectedIndex) {
                if (alert != null) alert.setFeelingAtBedtime(selectedIndex);
            }
        }, new IOnToggleItemSelected() {
            @Override
            public void onToggleItemSelected(int selectedIndex) {
                if (alert != null) alert.setFeelingAtWakeup(selectedIndex);
            }
        });
        mActivities.setAdapter(mActivitiesAdapter);

        final StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        mActivities.setLayoutManager(layoutManager);
        // Touches are routed to onItemClick, because this fragment is passed as the
        // IViewHolderClick.
        mActivities.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
    }

    @Override
    public boolean onItemClick(int[] cur_pos, int position) {
        // Position 0 is not an activity; positions are shifted by one, e.g. position 3 selects
        // activity index 2. The return value reports whether the click was handled.
        boolean isItemClickable = position - 1 >= 0;

        if(isItemClickable) {
            mActivitySelected = position-1;
            if (mActivitiesAdapter != null){
                mActivitiesAdapter.setSelectedActivity(position-1);
            }
            // An alarm host also records the choice as its last activity.
            if (getActivity()!=null && getActivity() instanceof AlarmAlertActivity){
                ((AlarmAlertActivity)getActivity()).setLastActivity(mActivitySelected);
            }
        }

        return isItemClickable;
    }
}
