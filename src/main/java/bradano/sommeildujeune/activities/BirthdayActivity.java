/*
 * Asks the user for a birthday with a date picker and stores it through Preferences. The next
 * button runs onValidate, which builds a date from the picker's fields with
 * generateNextDatePeriod, saves it and closes the screen. Until some birthday is stored, the back
 * button does nothing, so the screen can only be left by validating.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.view.datepicker.DatePicker;

public class BirthdayActivity extends Activity {

    private static final int ANIM_DIST = 1000;
    private static int SPLASH_TIME_OUT = 3000;

    private DateTime _previous_date;

    @InjectView(R.id.date_picker)
    DatePicker mDatePicker;


    @OnClick(R.id.next)
    public void onValidate() {
        MutableDateTime date = generateNextDatePeriod();
        if (date != null) {
            Preferences.setBirthday(this, date);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        ButterKnife.inject(this);
        HelpActivity.startHelpActivityIfNeeded(this);
        _previous_date = new DateTime(Preferences.getBirthday(this));
        if (_previous_date != null) {
            MutableDateTime current = new MutableDateTime(new Date());
            MutableDateTime previous = new MutableDateTime(_previous_date);
            if (!current.isBefore(previous)) {
                previous = current;
                previous.addDays(1);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the stored birthday is 0 or less, so a first run cannot skip this
        // step.
        if (Preferences.getBirthday(this) > 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the date chosen in the date picker.
     *
     * @return the chosen date, or null if the month or year is not set
     */
    public MutableDateTime generateNextDatePeriod() {
        MutableDateTime birthday = null;

        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonthOfYear();
        int day = mDatePicker.getDayOfMonth();
        // The picker's month is treated as zero-based: 0 becomes 1 (January). A picker value of -1
        // becomes 0, which fails the check below and yields null.
        month+=1;

        if (month > 0 && year > 0) {
            // The time of day comes from now(). The day is set last, after the month and the year,
            // so it is checked against the target month; Joda rejects for example day 31 in month
            // 4 with an exception.
            birthday = MutableDateTime.now();

            birthday.setMonthOfYear(month);
            birthday.setYear(year);
            birthday.setDayOfMonth(day);
        }
        return birthday;
    }
}
