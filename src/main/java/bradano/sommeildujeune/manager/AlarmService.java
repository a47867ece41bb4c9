/*
 * Android service that, on each start request, reads the stored alarms, deletes those no longer
 * valid and picks the next alarm to handle. When that alarm is around now, it cancels the current
 * alarm, builds a pending intent to an activity, posts a notification and schedules the alarm.
 * Otherwise it only calls scheduleBeginFromAlarms. Static helpers post and cancel notifications
 * under one shared default id, so each new notification replaces the last. The broadcast receiver
 * in this package calls start to run it.
 */
package bradano.sommeildujeune.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import greendao.Alarms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.AlarmsDao;

public class AlarmService extends Service {
	public static final int DATA_NOTIFICATION_ID = 100;
	/**
	 * onStartCommand only tests whether START_WITH_PERSISTANT_NOTIFICATION or STOP_ALARM_SOUND is
	 * present, never their values.
	 */
	private static final String START_WITH_PERSISTANT_NOTIFICATION = "START_WITH_PERSISTANT_NOTIFICATION";
	private static final String STOP_ALARM_SOUND                   = "STOP_ALARM_SOUND";
	private static final String STOP_PERSISTANT_NOTIFICATION       = "STOP_PERSISTANT_NOTIFICATION";
	/**
	 * Default id for createNotification and killNotification; one shared id means each posted
	 * notification replaces the previous one.
	 */
	private static final int NOTIFICATIONS_ID                      = 284167;

	public static void start(Context c) {
		Intent i = new Intent(c, AlarmService.class);
		c.startService(i);
	}

	/**
	 * The flag makes onStartCommand skip notifying and scheduling, so only the expired-alarm
	 * clean-up in getNextAlarm runs.
	 */
	public static void startAlarmServicePersistant(Context c) {
		Intent i = new Intent(c, AlarmService.class);
		i.putExtra(START_WITH_PERSISTANT_NOTIFICATION, true);
		c.startService(i);
	}

	@Override
	public IBinder onBind(Intent i) {
		// Started service only; returning null means clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

    /**
     * Walks the stored alarms in the order the DAO returns them and deletes each one that is
     * invalid at the current time. Only the first still-valid row is wrapped into an Alarm; later
     * valid rows stay stored but are not returned. Returns null when no row is valid.
     */
    private Alarm getNextAlarm() {
		Alarm next      = null;
		// Orders by scheduled end time in milliseconds, e.g. 07:30 against 08:00 gives a negative
		// diff, so 07:30 sorts first; equal times compare as 0 and the set keeps only the first
		// added.
		Set<Alarm> set  = new TreeSet<Alarm>(new Comparator<Alarm>() {
			@Override
			public int compare(Alarm lhs, Alarm rhs) {
				int retval = 0;
				long diff  = lhs.getAlarmTimeTo().getMillis() - rhs.getAlarmTimeTo().getMillis();
				if (diff > 0) {
					retval = 1;
				} else if (diff < 0) {
					retval = -1;
				}
				return retval;
			}
		});

		List<Alarm> list = new ArrayList<Alarm>();
		DateTime now     = new DateTime(new Date());
        List<Alarms> alarms;

        alarms = AlarmsDao.getInstance().getByLeastRecent();
        for(Alarms a : alarms) {
            /* Keep the alarms that are still valid, delete the others */
            if (a != null) {
                if (a.isStillValid(now)) {
                    // Once one Alarm is built the list is non-empty, so every later valid row
                    // skips this block.
                    if (list.size() == 0) {

                        /* Create */
                        try {
                            // If refreshing or copying throws, the list stays empty, so the next
                            // valid row gets its turn.
                            a.refresh();
                            Alarm alarm = new Alarm(a);
                            alarm.setAlarmActive(true);
                            alarm.setAlarmName("Sommeil du jeune");
                            alarm.setAlarmTimeTo(a.getScheduledTo());
                            alarm.setAlarmTimeFrom(a.getScheduledFrom());
                            alarm.setAlarmTonePath(null);
                            list.add(alarm);

                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    a.delete();
                }
            }
        }
		/* Sort the list */
		for (Alarm a : list) {
			if (a.getAlarmActive()) {
				set.add(a);
			}
		}
		// The set's first element is the earliest by end time; next stays null when the set is
		// empty.
		if (set.iterator().hasNext()) {
			next = set.iterator().next();
		}
		return next;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start, so expired rows are deleted even when the branch below does
		// nothing.
		Alarm a    = getNextAlarm();
		// && binds tighter than ||, so this reads as a non-null intent carrying either extra; such
		// starts do nothing further.
		if (intent != null && intent.hasExtra(START_WITH_PERSISTANT_NOTIFICATION) || intent != null && intent.hasExtra(STOP_ALARM_SOUND)) {
		} else if (a != null) {
			if (a.isAroundNow()) {
				if (a.isPersistant()) {
					Utils.cancelCurrentNonPersistantAlarm(this);
				} else {
					Utils.cancelCurrentAlarm(this);
				}

				Intent resultIntent = null;
				if (a.isPersistant()) {
					resultIntent = a.createActivityIntent(this);
				} else {
					resultIntent = MainActivity.createIntentForAlarm(this);
				}

				// FLAG_UPDATE_CURRENT keeps an existing matching pending intent and replaces its
				// extras; FLAG_CANCEL_CURRENT cancels the old one first. Both use request code 0.
				int pending_intent_type;
				if (a.isPersistant()) {
					pending_intent_type = PendingIntent.FLAG_UPDATE_CURRENT;
				} else {
					pending_intent_type = PendingIntent.FLAG_CANCEL_CURRENT;
				}

				PendingIntent pending_intent = PendingIntent.getActivity(this, 0, resultIntent, pending_intent_type);

				// Without the notification option nothing is posted, but the alarm is still
				// scheduled below.
				if (a.isPersistant() && a.isWithNotification()) {
					createWakeUpNotification(a.getAlarmTimeTo(), pending_intent);
				} else if (a.isWithNotification()) {
					createSleepNotification(a.getAlarmTimeTo(), pending_intent);
				}

				a.schedule(getApplicationContext());
			} else {
				a.scheduleBeginFromAlarms(getApplicationContext());
			}
		}
		// If the system kills the service, it is not recreated until another start request
		// arrives.
		return START_NOT_STICKY;
	}

	/**
	 * is_persistant makes the notification ongoing, so the user cannot swipe it away; posting with
	 * an id already shown replaces that notification.
	 */
	public static void createNotification(Context context, int title, String subtitle, int logo, boolean is_persistant, PendingIntent pending_intent, int id) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(context.getString(title)).setContentText(subtitle).setSmallIcon(logo).setOngoing(is_persistant);
		if (pending_intent != null) {
			builder.setContentIntent(pending_intent);
		}

		Notification notification = builder.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}

	static void createNotification(Context context, int title, String subtitle, int logo, boolean is_persistant, PendingIntent pending_intent) {
		createNotification(context, title, subtitle, logo, is_persistant, pending_intent, NOTIFICATIONS_ID);
	}

	public static void killNotification(Context context, int id) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

	public static void killNotification(Context context) {
		killNotification(context, NOTIFICATIONS_ID);
	}

	private void createSleepNotification(DateTime date, PendingIntent pending_intent) {
		createNotification(this, R.string.AppName, getString(R.string.notification_wakeup_subtitle), R.drawable.ic_notification, false, pending_intent);
	}

	private void createWakeUpNotification(DateTime date, PendingIntent pending_intent) {
		// Formats the alarm time as 24-hour HH:mm in the default time zone, e.g. 07:05, then
		// inserts it into the subtitle format string.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		String timeString                           = simpleDateFormat.format(date.toDate());
		createNotification(this, R.string.AppName, String.format(getString(R.string.notification_sleep_subtitle), timeString), R.drawable.ic_notification, true, pending_intent);
	}
}
