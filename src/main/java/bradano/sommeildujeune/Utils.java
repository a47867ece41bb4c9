package bradano.sommeildujeune;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import java.util.Calendar;
import java.util.Date;

import bradano.sommeildujeune.manager.AlarmAlertBroadcastReceiver;

/**
 * Static helpers shared by the screens: hour and duration texts, minute differences, smileys,
 * day and month names, sizes and alarm cancelling.
 */
public class Utils {

    private static final int MINUTES_PER_DAY = 1440;

    /**
     * Minutes from {@code from} to {@code to}, negative when {@code to} is earlier. 0 when either
     * is null.
     */
    public static int getDiff(Date from, Date to) {
        if (from == null || to == null) return 0;
        return (int) ((to.getTime() - from.getTime()) / DateUtils.MINUTE_IN_MILLIS);
    }

    public static int getDiff(DateTime from, DateTime to) {
        if (from == null || to == null) return 0;
        return Minutes.minutesBetween(from, to).getMinutes();
    }

    /**
     * Shows hours and minutes, e.g. 7 h 35. Both values are shown as given.
     */
    public static void setHourMinute(TextView view, int hour, int minute) {
        view.setText(view.getContext().getString(R.string.hour_minute_format, hour, minute));
    }

    /**
     * Shows a duration in minutes: 455 gives 7 h 35, -90 gives -1 h 30.
     */
    public static void setHourMinute(TextView view, int minutes) {
        int abs = Math.abs(minutes);
        String text = view.getContext().getString(R.string.hour_minute_format, abs / 60, abs % 60);
        view.setText(minutes < 0 ? "-" + text : text);
    }

    /**
     * Shows the time of day of a date, or the undefined text when it is null.
     */
    public static void setHourMinute(TextView view, Date date) {
        if (date == null) {
            setHourMinuteUndefined(view);
            return;
        }
        DateTime time = new DateTime(date);
        setHourMinute(view, time.getHourOfDay(), time.getMinuteOfHour());
    }

    /**
     * Shows minutes after midnight as a time of day; values past 1440 wrap: 1500 gives 1 h 00.
     */
    public static void setHourMinuteWithModulo(TextView view, int minutes) {
        setHourMinute(view, minutes % MINUTES_PER_DAY);
    }

    /**
     * As {@link #setHourMinuteWithModulo}, also wrapping negative values: -60 gives 23 h 00.
     */
    public static void setHourMinuteWithModuloNeg(TextView view, int minutes) {
        setHourMinute(view, ((minutes % MINUTES_PER_DAY) + MINUTES_PER_DAY) % MINUTES_PER_DAY);
    }

    /**
     * Shows the duration between two dates, or the undefined text when either is null.
     */
    public static void setDiffFromTo(TextView view, Date from, Date to) {
        if (from == null || to == null) {
            setHourMinuteUndefined(view);
            return;
        }
        setHourMinute(view, getDiff(from, to));
    }

    public static void setHourMinuteUndefined(TextView view) {
        view.setText(R.string.hour_minute_undefined);
    }

    public static void setUndefined(TextView view) {
        view.setText(R.string.undefined);
    }

    /**
     * Shows the one-glyph smiley of a feeling 0 (worst) to 4 (best); any other value shows none.
     */
    public static void setSmiley(TextView view, int feeling) {
        String[] smileys = view.getResources().getStringArray(R.array.smileys);
        if (feeling >= 0 && feeling < smileys.length) {
            view.setText(smileys[feeling]);
        } else {
            setSmiley(view);
        }
    }

    /**
     * Shows no smiley: the undefined text.
     */
    public static void setSmiley(TextView view) {
        setUndefined(view);
    }

    /**
     * @param day_of_week Joda day of week, 1 (Monday) to 7 (Sunday)
     */
    public static String getDayOfWeekFromOrdinal(Context context, int day_of_week) {
        return context.getResources().getStringArray(R.array.days_of_week)[day_of_week - 1];
    }

    /**
     * @param month Joda month of year, 1 (January) to 12
     */
    public static String getMonthFromOrdinal(Context context, int month) {
        return context.getResources().getStringArray(R.array.months)[month - 1];
    }

    public static boolean isSunday(int day) {
        return day == Calendar.SUNDAY;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Cancels the alarm scheduled on the AlarmManager. Every alarm is scheduled through the same
     * PendingIntent (request code 0, aimed at AlarmAlertBroadcastReceiver), so there is at most one.
     */
    public static void cancelCurrentAlarm(Context context) {
        Intent intent = new Intent(context, AlarmAlertBroadcastReceiver.class);
        PendingIntent pending_intent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pending_intent != null) {
            AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm_manager.cancel(pending_intent);
        }
    }

    public static void cancelCurrentNonPersistantAlarm(Context context) {
        cancelCurrentAlarm(context);
    }

    public static void cancelAllAlarm(Context context) {
        cancelCurrentAlarm(context);
    }

    public static void cancelSystemTime(Context context) {
        cancelCurrentAlarm(context);
    }
}
