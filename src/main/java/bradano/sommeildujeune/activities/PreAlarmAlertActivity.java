/*
 * Shows a screen over the lock screen before the wake-up alarm. There the user either confirms and
 * moves on to AlarmAlertActivity, or simply closes it. startFromDailyData builds the Alarm extra
 * from a day's data, and the finished button passes every extra on unchanged.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import greendao.Alarms;
import greendao.DailyData;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.manager.Alarm;

public class PreAlarmAlertActivity extends ActionBarActivity {

    public static void startFromDailyData(Activity parent, DailyData daily_data)
    {
        // A day without a stored wake-up alarm gets an unsaved placeholder with id -1 tied to that
        // day, so the Alarm below always has a source for its scheduled times.
        Alarms bd_alarm = daily_data.getWakeUpAlarm();
        if (bd_alarm == null)
        {
            bd_alarm = new Alarms();
            bd_alarm.setId(-1L);
            bd_alarm.setDailyData(daily_data);
        }
        // The Alarm is always marked active with a fixed name and a null tone path, whatever the
        // stored alarm held.
        Alarm alarm = new Alarm(bd_alarm);
        alarm.setAlarmActive(true);
        alarm.setAlarmName("Sommeil du jeune");
        alarm.setAlarmTimeTo(bd_alarm.getScheduledTo());
        alarm.setAlarmTimeFrom(bd_alarm.getScheduledFrom());
        alarm.setAlarmTonePath(null);

        Intent myIntent = new Intent(parent, PreAlarmAlertActivity.class);

        myIntent.putExtra("alarm", alarm);
        myIntent.putExtra("is_24_hour_view", DateFormat.is24HourFormat(parent));

        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        parent.startActivity(myIntent);
    }

    @OnClick(R.id.pre_alarm_confirm_finished)
    public void onConfirmFinishedClicked()
    {
        Intent alarm_activity = new Intent(this, AlarmAlertActivity.class);
        // Forwards the alarm and 24-hour extras and adds KEY_SET_HOUR_WAKEUP; finishing afterwards
        // keeps this screen off the back stack.
        alarm_activity.putExtras(getIntent().getExtras());
        alarm_activity.putExtra("KEY_SET_HOUR_WAKEUP", true);
        startActivity(alarm_activity);
        finish();
    }
    @OnClick(R.id.pre_alarm_confirm_sleep)
    public void onConfirmSleepClicked()
    {
        finish();
        //On dit dodo
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shown over the lock screen, which it dismisses, and keeps the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pre_alarm);
        // Binds both buttons, and must follow setContentView so their ids can be found.
        ButterKnife.inject(this);
    }
 }
