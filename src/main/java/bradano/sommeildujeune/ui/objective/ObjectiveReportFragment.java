/*
 * Shows a summary of the active and rest periods each time the fragment resumes. It reads the
 * period dates, alarm hours and current state from Preferences, then fills the two period panels
 * and the status message. Those views are then offset and animated back into place in a staggered
 * sequence. The edit button opens ObjectiveActivity; because all content is rebuilt in onResume,
 * returning from that activity shows the updated values.
 */
package bradano.sommeildujeune.ui.objective;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.ObjectiveActivity;
import bradano.sommeildujeune.database.DailyDataDaoHelper;
import bradano.sommeildujeune.view.datepicker.DatePicker;

/**
 * Shows the active and rest periods with their hours
 */
public class ObjectiveReportFragment extends Fragment {

    private static final int ANIM_DIST = 1000;


    public static ObjectiveReportFragment newInstance() {
        Bundle args = new Bundle();
        ObjectiveReportFragment fragment = new ObjectiveReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ObjectiveReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_objective, container, false);
        ButterKnife.inject(this, v);

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Gives the whole number of days between two millisecond timestamps, in either order. The
     * difference is cut to whole seconds, then divided by 86400 and rounded, so 129600 s (1.5
     * days) gives 2 and 100000 s (about 1.16 days) gives 1.
     */
    public int getDeltaDays(long alarm_timestamp, long current_timestamp) {
        long delta = Math.abs(alarm_timestamp - current_timestamp) / 1000;

        return Math.round((float) delta / DateTimeConstants.SECONDS_PER_DAY);
    }


    @Override
    public void onResume() {
        super.onResume();
        final View mainView = getView();
        // getView() is null when the fragment has no view, and in that case nothing is updated.
        if (mainView != null) {
            final View activeLayout = mainView.findViewById(R.id.active_layout);
            final View unactiveLayout = mainView.findViewById(R.id.unactive_layout);

            ((TextView) activeLayout.findViewById(R.id.title)).setText("Période d'activité");
            ((TextView) unactiveLayout.findViewById(R.id.title)).setText("Période de repos");

            // Titles start 100 px above their place so the later animations slide them down to 0.
            activeLayout.findViewById(R.id.title).setTranslationY(-100);
            activeLayout.findViewById(R.id.title_sep).setTranslationY(-100);
            unactiveLayout.findViewById(R.id.title).setTranslationY(-100);
            unactiveLayout.findViewById(R.id.title_sep).setTranslationY(-100);

            final TextView activeDate = (TextView) activeLayout.findViewById(R.id.date);
            final TextView unactiveDate = (TextView) unactiveLayout.findViewById(R.id.date);
            DateTime start = new DateTime(Preferences.getPeriodSetAlarmStartDate(getActivity()));
            DateTime end = new DateTime(Preferences.getPeriodSetAlarmEndDate(getActivity()));
            DateTime next_period = new DateTime(Preferences.getNextPeriodAlarmStartDate(getActivity()));
            DateTime current = new DateTime(System.currentTimeMillis());

            String[] months = DatePicker.makeLocalizedMonthAbbreviations();

            boolean current_active = false, current_unactive = false;
            String until;
            // Both bounds are exclusive. Only when now lies strictly between start and end does
            // the message count down to next_period; otherwise it says no period is defined and
            // names the current state.
            if (start.isBefore(current) && current.isBefore(end)) {
                //delta between next and current
                int delta_days = getDeltaDays(next_period.getMillis(), current.getMillis());
                current_active = Preferences.isCurrentlyActive(getActivity());
                current_unactive = !current_active;

                // The next period is named as the opposite of the current one: rest while active,
                // active while resting.
                until = String.format("Votre prochaine période (%s) débutera dans %d jour(s)", (current_active) ? "repos" : "active", delta_days);

            } else {
                current_active = Preferences.isCurrentlyActive(getActivity());
                current_unactive = !current_active;
                until = String.format("Vous n'avez pas défini de période (actuellement %s)", (current_unactive) ? "repos" : "active");
            }

            // In both branches the current marker comes from isCurrentlyActive, so exactly one
            // panel shows it.
            activeLayout.findViewById(R.id.current).setVisibility((current_active) ? View.VISIBLE : View.GONE);
            unactiveLayout.findViewById(R.id.current).setVisibility((current_unactive) ? View.VISIBLE : View.GONE);


            String active_d, unactive_d;
            // The panel for the current period shows the start-end range, and the other panel
            // shows when next_period begins. Joda months are 1-12, so an end on 3 February prints
            // 03 with months[1].
            if (Preferences.isCurrentlyActive(getActivity())) {
                active_d = String.format("du %02d %s au %02d %s", start.getDayOfMonth(), months[start.getMonthOfYear() - 1], end.getDayOfMonth(), months[end.getMonthOfYear() - 1]);
                unactive_d = String.format("à partir du %02d %s", next_period.getDayOfMonth(), months[next_period.getMonthOfYear() - 1]);
            } else {
                unactive_d = String.format("du %02d %s au %02d %s", start.getDayOfMonth(), months[start.getMonthOfYear() - 1], end.getDayOfMonth(), months[end.getMonthOfYear() - 1]);
                active_d = String.format("à partir du %02d %s", next_period.getDayOfMonth(), months[next_period.getMonthOfYear() - 1]);

            }

            activeDate.setText(active_d);
            unactiveDate.setText(unactive_d);

            // Dates start 1000 px to the left and the info blocks start fully transparent, ready
            // for the slide and fade below.
            activeDate.setTranslationX(-1000);
            activeLayout.findViewById(R.id.info_layout).setAlpha(0);
            unactiveDate.setTranslationX(-1000);
            unactiveLayout.findViewById(R.id.info_layout).setAlpha(0);

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            // active_hour is formatted before applySleepDateTimeFrom because that call receives
            // the same object. The object as it stands after the call is formatted for getup_hour,
            // so the two labels depend on this order.
            MutableDateTime activeHour = new MutableDateTime(Preferences.getActiveAlarmHour(getActivity()));
            ((TextView) activeLayout.findViewById(R.id.active_hour)).setText(formatter.format(activeHour.toDate()));
            DailyDataDaoHelper.applySleepDateTimeFrom(activeHour);
            ((TextView) activeLayout.findViewById(R.id.getup_hour)).setText(formatter.format(activeHour.toDate()));

            // The rest period's hours follow the same order.
            MutableDateTime unactiveHour = new MutableDateTime(Preferences.getUnactiveAlarmHour(getActivity()));
            ((TextView) unactiveLayout.findViewById(R.id.active_hour)).setText(formatter.format(unactiveHour.toDate()));
            DailyDataDaoHelper.applySleepDateTimeFrom(unactiveHour);
            ((TextView) unactiveLayout.findViewById(R.id.getup_hour)).setText(formatter.format(unactiveHour.toDate()));

            // Stagger: titles and separators move over 600 ms from the start, dates from 400 ms,
            // info blocks fade in from 800 ms, the message rises from 1000 ms and the edit button
            // from 1200 ms.
            activeLayout.findViewById(R.id.title).animate().
                    translationY(0).
                    setDuration(600).
                    setInterpolator(ApplicationController.INTERPOLATOR);
            activeLayout.findViewById(R.id.title_sep).animate().
                    translationY(0).
                    setDuration(600).
                    setInterpolator(ApplicationController.INTERPOLATOR);

            unactiveLayout.findViewById(R.id.title).animate().
                    translationY(0).
                    setDuration(600).
                    setInterpolator(ApplicationController.INTERPOLATOR);
            unactiveLayout.findViewById(R.id.title_sep).animate().
                    translationY(0).
                    setDuration(600).
                    setInterpolator(ApplicationController.INTERPOLATOR);

            activeDate.animate().translationX(0).setDuration(600).setStartDelay(400).setInterpolator(ApplicationController.INTERPOLATOR);
            unactiveDate.animate().translationX(0).setDuration(600).setStartDelay(400).setInterpolator(ApplicationController.INTERPOLATOR);

            activeLayout.findViewById(R.id.info_layout).animate().alpha(1).setDuration(400).
                    setStartDelay(800).
                    setInterpolator(ApplicationController.INTERPOLATOR)
                    .start();
            unactiveLayout.findViewById(R.id.info_layout).animate().alpha(1).setDuration(400).
                    setStartDelay(800).
                    setInterpolator(ApplicationController.INTERPOLATOR)
                    .start();

            // The edit button starts two floating-button sizes below its place and comes back
            // last, with a slight overshoot.
            mainView.findViewById(R.id.edit).setTranslationY(getResources().getDimensionPixelOffset(R.dimen.floating_btn_size) * 2);


            ((TextView) mainView.findViewById(R.id.next_programmation)).setText(until);

            // The message text is set first, then pushed 600 px down so that it rises back into
            // place already showing its final text.
            mainView.findViewById(R.id.next_programmation).setTranslationY(600);

            mainView.findViewById(R.id.next_programmation).animate().
                    translationY(0).
                    setInterpolator(new OvershootInterpolator(1.f)).
                    setStartDelay(1000).
                    setDuration(1200).
                    start();

            mainView.findViewById(R.id.edit).animate().
                    translationY(0).
                    setInterpolator(new OvershootInterpolator(1.f)).
                    setStartDelay(1200).
                    setDuration(600).
                    start();
        }
    }

    @OnClick(R.id.edit)
    void EditObjectives() {
        // Request code 9000 tags the result of this launch.
        Intent i = new Intent(getActivity(), ObjectiveActivity.class);
        startActivityForResult(i, 9000);
    }


}
