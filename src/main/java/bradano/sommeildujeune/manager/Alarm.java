/*
 * Serializable model of one alarm, usually built from a stored Alarms record, holding a from/to
 * time window, the record's flags and the ids needed to reload its rows. Both scheduling methods
 * set an RTC_WAKEUP broadcast to AlarmAlertBroadcastReceiver that carries this serialized object
 * plus the database id and flags. scheduleBeginFromAlarms fires at the window start and schedule
 * fires at its end. Both use request code 0 with FLAG_CANCEL_CURRENT for the same receiver class,
 * so each new schedule cancels the pending one set by any Alarm. getAlarmInDb and getDailyData
 * reload rows through the DAO singletons by the stored ids.
 */
package bradano.sommeildujeune.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.text.format.DateFormat;

import greendao.Alarms;
import greendao.DailyData;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.activities.PreAlarmAlertActivity;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.DailyDataDao;

public class Alarm implements Serializable {

    public enum Day {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, DateTimeConstants, SATURDAY;
    }

    // Name and ID
    private String alarmName;
    private int id;
    private String alarmTonePath;
    private Boolean vibrate;
    private Boolean alarmActive = true;

    /**
     * Copied from the record's to_wake value; it selects PreAlarmAlertActivity or MainActivity in
     * createActivityIntent.
     */
    private boolean is_persistant = false;
    private boolean is_with_notification;

    /**
     * Kept mutable internally, but the getters return new DateTime values and the setters convert
     * their input, so callers never hold these fields.
     */
    private MutableDateTime alarmTimeTo;
    private MutableDateTime alarmTimeFrom;
    private Day[] days;

    // Getters and Setters
    public Boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(Boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public DateTime getAlarmTimeTo() {
        return alarmTimeTo.toDateTime();
    }

    public DateTime getAlarmTimeFrom() {
        return alarmTimeFrom.toDateTime();
    }

    public boolean isAroundNow() {
        return isAroundDate(new DateTime(new Date()));
    }

    public boolean isAroundDate(DateTime date) {
        // Both bounds are exclusive: a date exactly at the start or end of the window, or a null
        // date, gives false.
        return date != null && (date.isAfter(getAlarmTimeFrom()) && date.isBefore(getAlarmTimeTo()));
    }

    public String getAlarmTimeString() {
        // Shows only the end time, zero-padded, for example 7:05 as "07:05".
        return String.format("%02d:%02d", alarmTimeTo.getHourOfDay(), alarmTimeTo.getMinuteOfHour());
    }

    public boolean isWithNotification() {
        return is_with_notification;
    }

    public boolean isPersistant() {
        return is_persistant;
    }

    public void setAlarmTimeFrom(DateTime alarmTime) {
        this.alarmTimeFrom = alarmTime.toMutableDateTime();
    }

    public void setAlarmTimeTo(DateTime alarmTime) {
        this.alarmTimeTo = alarmTime.toMutableDateTime();
    }

    public Day[] getDays() {
        return days;
    }

    public void setDays(Day[] days) {
        this.days = days;
    }

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }

    public Boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Instantiate the object
    public Alarm() {
        // Both ends start at construction time; callers set the real window through the setters.
        alarmTimeTo = MutableDateTime.now();
        alarmTimeFrom = MutableDateTime.now();

        days = new Day[]{Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY, Day.SATURDAY, Day.SUNDAY};

        alarmTonePath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
        vibrate = true;
        alarmName = "Sommeil du jeune - Alarm Clock";
    }

    public Alarm(Alarms alarm) {
        // Only ids and flags come from the record; the times stay at construction time until set.
        // The record must have DailyData attached, because its id is read here.
        this();
        this.alarmIdInDb = alarm.getId();
        this.mDailyData = alarm.getDailyData().getId();
        this.is_persistant = alarm.getTo_wake();
        this.is_with_notification = alarm.getIs_with_notification();
    }

    /**
     * Primary key of the Alarms row; it stays 0 when the no-arg constructor is used.
     */
    private long alarmIdInDb;
    private long mDailyData;

    public Intent createBroadcastIntent(Context context) {
        Intent myIntent = new Intent(context, AlarmAlertBroadcastReceiver.class);
        // The receiver reads the "alarm" and "ALARM_WITH_NOTIFICATION" keys set here.
        myIntent.putExtra("alarm", this);
        myIntent.putExtra("alarm_in_db", this.alarmIdInDb);
        myIntent.putExtra("ALARM_WITH_NOTIFICATION", isWithNotification());
        myIntent.putExtra("alarm_is_persistant", isPersistant());
        return myIntent;
    }

    public Intent createActivityIntent(Context context) {
        Intent myIntent;
        // A persistent alarm opens PreAlarmAlertActivity. It needs FLAG_ACTIVITY_NEW_TASK to be
        // started from a non-Activity context.
        if (isPersistant()) {
            myIntent = new Intent(context, PreAlarmAlertActivity.class);
            myIntent.putExtra("alarm", this);
            myIntent.putExtra("is_24_hour_view", DateFormat.is24HourFormat(context));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            myIntent = MainActivity.createIntentForAlarm(context);
        }
        return myIntent;
    }


    public void scheduleBeginFromAlarms(Context context) {
        setAlarmActive(true);

        Intent myIntent = createBroadcastIntent(context);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any pending broadcast to the same
        // receiver, whichever Alarm created it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Get the AlarmManager service
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires at the start of the window, whereas schedule fires at its end.
        alarmManager.set(AlarmManager.RTC_WAKEUP, getAlarmTimeFrom().getMillis(), pendingIntent);
    }

    public void schedule(Context context) {
        setAlarmActive(true);

        Intent myIntent = createBroadcastIntent(context);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Get the AlarmManager service
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, getAlarmTimeTo().getMillis(), pendingIntent);
    }

    public long getAlarmsId() {
        return alarmIdInDb;
    }

    public Alarms getAlarmInDb() {
        return AlarmsDao.getInstance().findById(getAlarmsId());
    }

    /**
     * Looks up DailyData by its stored id first, then falls back to the DailyData of the reloaded
     * Alarms record. It returns null when neither is found.
     */
    public DailyData getDailyData() {
        DailyData dd = DailyDataDao.getInstance().findById(mDailyData);
        if (dd == null) {
            Alarms alarm = getAlarmInDb();
            if (alarm != null)
                dd = alarm.getDailyData();
            else
                dd = null;
        }
        return dd;
    }

    /**
     * Each unit is the whole remaining time truncated by integer division, and the display
     * subtracts the larger units. For example, 90,061,000 ms gives days 1, hours 25, minutes 1501
     * and seconds 90061, shown as 1 days, 1 hours, 1 minutes and 1 seconds. In the non-day
     * branches days is 0, so the terms reduce to minutes - hours * 60, and so on. An end time
     * already past gives no positive unit, so the seconds branch runs.
     */
    public String getTimeUntilNextAlarmMessage() {
        String time_message;
        long diffInMillis = getAlarmTimeTo().getMillis() - System.currentTimeMillis();
        long diffInSeconds = diffInMillis / 1000;
        long diffInMinutes = diffInMillis / (60 * 1000);
        long diffInHours = diffInMillis / (60 * 60 * 1000);
        long diffInDays = diffInMillis / (60 * 60 * 1000 * 24);

        long seconds = diffInSeconds;
        long minutes = diffInMinutes;
        long hours = diffInHours;
        long days = diffInDays;

        time_message = "Alarm will sound in ";

        if (days > 0) {
            time_message += String.format("%d days, %d hours, %d minutes and %d seconds", days, hours - (days * 24),
                    minutes - (days * 24 * 60) - ((hours - (days * 24)) * 60),
                    seconds - (days * 24 * 60 * 60) - ((hours - (days * 24)) * 60 * 60) - ((minutes - (days * 24 * 60) - ((hours - (days * 24)) * 60)) * 60));
        } else if (hours > 0) {
            time_message += String.format("%d hours, %d minutes and %d seconds", hours,
                    minutes - (days * 24 * 60) - ((hours - (days * 24)) * 60),
                    seconds - (days * 24 * 60 * 60) - ((hours - (days * 24)) * 60 * 60) - ((minutes - (days * 24 * 60) - ((hours - (days * 24)) * 60)) * 60));
        } else if (minutes > 0) {
            time_message += String.format("%d minutes, %d seconds", minutes, seconds - (days * 24 * 60 * 60) - ((hours - (days * 24)) * 60 * 60) - ((minutes - (days * 24 * 60) - ((hours - (days * 24)) * 60)) * 60));
        } else {
            time_message += String.format("%d seconds", seconds - (days * 24 * 60 * 60) - ((hours - (days * 24)) * 60 * 60) - ((minutes - (days * 24 * 60) - ((hours - (days * 24)) * 60)) * 60));
        }

        return time_message;
    }
}
