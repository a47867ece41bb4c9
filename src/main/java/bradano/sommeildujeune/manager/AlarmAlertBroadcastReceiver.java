/*
 * Handles the scheduled alarm broadcast. On every receive it first broadcasts to
 * AlarmServiceBroadcastReciever and takes the wake lock, before any check. It then reloads the
 * Alarms row named by the serialized Alarm, and acts only if that row exists, canBeActivatedNow
 * allows it and its DailyData has no real waking time recorded. In that case it deletes the row
 * and takes one of three paths based on to_wake and the notification extra: start the persistent
 * service and open AlarmAlertActivity, post a wake-up notification and start AlarmService, or only
 * cancel the system time.
 */
package bradano.sommeildujeune.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import greendao.Alarms;

import org.joda.time.DateTime;

import timber.log.Timber;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.AlarmsDao;

public class AlarmAlertBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent alarmServiceIntent = new Intent(context, AlarmServiceBroadcastReciever.class);
        context.sendBroadcast(alarmServiceIntent, null);

        AlarmWakeLock.lockOn(context);

        Bundle bundle = intent.getExtras();
        final Alarm alarm = (Alarm) bundle.getSerializable("alarm");

        Intent alarmAlertActivityIntent = new Intent(context, AlarmAlertActivity.class);
        DateTime now = DateTime.now();

        Timber.e("Alarm broadcasted is null " + (alarm == null));
        // A missing key counts as false, so such a broadcast takes the last branch.
        boolean with_notification = (bundle.containsKey("ALARM_WITH_NOTIFICATION") && bundle.getBoolean("ALARM_WITH_NOTIFICATION", false));

        // The stored alarm is deleted as soon as it fires; a broadcast without the alarm extra fires none
        Alarms alarm_from_db = alarm == null ? null : AlarmsDao.getInstance().findById(alarm.getAlarmsId());
        if (alarm_from_db != null && alarm_from_db.canBeActivatedNow() && alarm_from_db.getDailyData().getReal_waking_at() == null) {
            boolean persistant = alarm_from_db.getTo_wake();
            alarm_from_db.delete();

            // Both a persistent alarm and the notification extra are needed for the full-screen
            // alert; a persistent alarm without the extra falls to the last branch.
            if (persistant && with_notification) {
                AlarmService.startAlarmServicePersistant(context);
                AlarmService.killNotification(context);
                Utils.cancelSystemTime(context);
                alarmAlertActivityIntent.putExtra("alarm", alarm);
                // Passes the current hour and minute, not the alarm's scheduled time.
                alarmAlertActivityIntent.putExtra("hour_of_day", now.getHourOfDay());
                alarmAlertActivityIntent.putExtra("minute", now.getMinuteOfHour());
                alarmAlertActivityIntent.putExtra("is_24_hour_view", DateFormat.is24HourFormat(context));
                // Needed because a BroadcastReceiver's context is not an Activity.
                alarmAlertActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alarmAlertActivityIntent);

                Utils.cancelSystemTime(context);
            } else if (with_notification) {
                Intent myIntent = MainActivity.createIntentForAlarm(context);

                // Request code 0 with FLAG_CANCEL_CURRENT replaces an earlier pending intent that
                // has the same target.
                PendingIntent pending_intent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                createWakeUpNotification(context, pending_intent);

                Utils.cancelSystemTime(context);

                AlarmService.start(context);
            } else if (!with_notification) {
                Utils.cancelSystemTime(context);
            }
        }
    }

    private void createWakeUpNotification(Context context, PendingIntent pending_intent) {
        // Uses the app name resource as the title and the wake-up subtitle string as the text;
        // tapping it opens the given pending intent.
        AlarmService.createNotification(context, R.string.AppName, context.getString(R.string.notification_wakeup_subtitle), R.drawable.ic_notification, false, pending_intent);
    }
}
