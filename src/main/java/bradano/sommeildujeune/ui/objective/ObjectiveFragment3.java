/*
 * Lets the user pick the date on which the next period begins. The picker is preset from the saved
 * start date, or to tomorrow when that date is no longer ahead. generateNextDatePeriod turns the
 * picker's values back into a date for the caller. The title depends on whether the hosting
 * ObjectiveActivity reports an active period, and it is refreshed on each resume.
 */
package bradano.sommeildujeune.ui.objective;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Date;

import org.joda.time.IllegalFieldValueException;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.ObjectiveActivity;
import bradano.sommeildujeune.view.datepicker.DatePicker;

/**
 * Allow to set the end of the period
 */
public class ObjectiveFragment3 extends Fragment {

    private static final int ANIM_DIST = 1000;

    private Date _previous_date;

    @InjectView(R.id.date_picker)
    DatePicker mDatePicker;

    @InjectView(R.id.title)
    TextView mTitle;

    public static ObjectiveFragment3 newInstance() {
        Bundle args = new Bundle();
        ObjectiveFragment3 fragment = new ObjectiveFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    public ObjectiveFragment3() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_objective3, container, false);
        ButterKnife.inject(this, v);

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _previous_date = Preferences.getNextPeriodAlarmStartDate(getActivity());

        if (_previous_date != null) {
            MutableDateTime current = new MutableDateTime(new Date());
            MutableDateTime saved = new MutableDateTime(_previous_date);
            // a saved date that is already past is replaced by tomorrow
            if (!current.isBefore(saved)) {
                // The comparison includes the time of day, so a saved date earlier today already
                // counts as past. saved then refers to the same object as current, which addDays
                // moves one day ahead.
                saved = current;
                saved.addDays(1);
            }
            // Joda months run 1-12 while the picker counts them from 0, hence the -1: 15 March
            // becomes setDate(year, 2, 15).
            mDatePicker.setDate(saved.getYear(), saved.getMonthOfYear() - 1, saved.getDayOfMonth());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();

    }

    public void updateTitle() {
        // The null check covers calls made before the view has been injected; getActivity() must
        // be an ObjectiveActivity.
        if (mTitle != null)
            mTitle.setText((((ObjectiveActivity) getActivity()).isInActivePeriod()) ? R.string.objectives_period_start_holidays : R.string.objectives_period_finish_holidays);

    }

    public MutableDateTime generateNextDatePeriod() {
        MutableDateTime res = null;
        int year = mDatePicker.getYear();
        // Converts the picker's month back to Joda's 1-12 range; a result of 0 or below, or a year
        // of 0 or below, makes the method return null.
        int month = mDatePicker.getMonthOfYear() + 1;
        int day = mDatePicker.getDayOfMonth();
        if (month > 0 && year > 0) {
            // Starts from now, so the time of day is kept. The day is set last so that its
            // validity is checked against the final month and year.
            res = MutableDateTime.now();
            res.setMonthOfYear(month);
            res.setYear(year);
            if (day <= 0) day = 1;
            if (day > 31) day = 31;
            // step back until the day exists in the chosen month
            boolean ok = false;
            while (!ok && day > 0) {
                ok = false;
                try {
                    // Setting a day past the end of the month throws. For example, 31 with April
                    // fails and 30 succeeds, and for February 2015 the tries go 31, 30, 29, then
                    // 28.
                    res.setDayOfMonth(day);
                    ok = true;
                } catch (IllegalFieldValueException e) {
                    day--;
                }
            }

        }

        return res;
    }



}
