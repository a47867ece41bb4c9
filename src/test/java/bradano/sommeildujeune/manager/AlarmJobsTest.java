/*
 * Exercises the alarm scheduling path under Robolectric. Each test first writes preferences with
 * prepare and builds a night with nightWakingIn, then starts AlarmService. It drains the service
 * starts the app requested with runStartedServices, and finally checks the single alarm
 * AlarmManager holds and the notifications posted. After an alarm fires through the shadow
 * AlarmManager, or after a broadcast is sent directly, runStartedServices has to run again so that
 * any service start the receiver requested actually executes. The helpers are public and static so
 * other tests can reuse the same setup.
 */
package bradano.sommeildujeune.manager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.activities.PreAlarmAlertActivity;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.DailyDataDao;
import greendao.Alarms;
import greendao.DailyData;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm scheduling path: AlarmService picks the next alarm, AlarmManager holds it, the
 * receivers act when it fires. Robolectric plays the system: the test runs the services the app
 * starts and fires the alarms it sets.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * Milliseconds, because every trigger time and Date here is compared as epoch milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Runs before every test, so each test starts from an active profile with its first-launch
        // screens already passed.
        prepare(app);
    }

    /**
     * A 20-year-old (7 h 30 of sleep), the same wake hour every day of an active period, no
     * first-launch screens, the default sound.
     */
    public static void prepare(Context c) {
        Preferences.setFirstLaunch(c, false);
        Preferences.setFirstLaunchHelp(c, false);
        Preferences.setFirstLaunchHelpDashboard(c, false);
        Preferences.setBirthday(c, new DateTime().minusYears(20).toDate());
        Preferences.setCurrentlyActive(c, true);
        Preferences.setWeekendWithDifferentHour(c, false);
        // An inactive period starting a year ahead keeps the active period running for the whole
        // test.
        Preferences.setUnactiveAlarmStartDate(c, new DateTime().plusYears(1).toDate());
        Preferences.setDefaultAlarmAsset(c, "alarm_beep_01.ogg");
        Preferences.setDefaultAlarmVibrating(c, true);
    }

    /**
     * Sets the daily wake hour to the minute that comes in `fromNow` and gives the coming night,
     * with its default alarms (the bedtime reminder and the wake alarm) as the objectives make them.
     */
    public static DailyData nightWakingIn(Context c, Duration fromNow) {
        // The wake hour is stored as an epoch millisecond value. With the 7 h 30 of sleep set in
        // prepare, a fromNow of 10 hours puts bedtime 2 h 30 ahead, and 7 hours puts it half an
        // hour behind.
        Preferences.setActiveAlarmHour(c, System.currentTimeMillis() + fromNow.toMillis());
        DailyData night = DailyDataDao.getInstance().getDailyDataForSleep(c);
        // Rebuilds the night's alarms so they follow the wake hour just written, not any value
        // stored before.
        night.resetAlarms();
        return night;
    }

    /** Runs, as the system would, every start of AlarmService the app has asked for. */
    public static void runStartedServices(Application app) {
        // Idling first runs work already posted to the main looper, so the service starts it
        // requests are queued before the loop reads them.
        shadowOf(getMainLooper()).idle();
        Intent started;
        // getNextStartedService consumes each intent, so every requested start runs exactly once.
        // A start requested while one is handled is picked up on a later pass, and the loop ends
        // once the queue is empty.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Start flags 0 and start id 1, as for a first, non-redelivered start.
            Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
            shadowOf(getMainLooper()).idle();
        }
    }

    public static Notification notificationWithText(Application app, String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // String.valueOf turns a missing text into the string "null" instead of failing, so a
            // notification without text simply does not match.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        }
        // Null when nothing matches; callers assert on it.
        return null;
    }

    private ScheduledAlarm onlyScheduledAlarm() {
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Fails unless exactly one alarm is pending, so a schedule that adds an alarm instead of
        // replacing the previous one is caught.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmAlertBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void resumingTheMainScreenSchedulesTheBedtimeReminderFirst() {
        DailyData night = nightWakingIn(app, Duration.ofHours(10));

        // setup() drives the activity through create, start and resume; its resume is what
        // requests the AlarmService start that the next line runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices(app);

        // Bedtime is 2 h 30 away, so the first alarm is the reminder set 30 minutes before it.
        assertEquals(night.getScheduled_bedtime_at().getTime() - 30 * MINUTE, onlyScheduledAlarm().triggerAtTime);
    }

    @Test
    public void reminderBroadcastPostsTimeToSleepNotificationOpeningMainScreen() {
        DailyData night = nightWakingIn(app, Duration.ofHours(10));
        AlarmService.start(app);
        runStartedServices(app);

        // fireAlarm delivers the pending broadcast to the receiver; whatever the receiver requests
        // runs in the following runStartedServices.
        shadowOf(alarmManager).fireAlarm(onlyScheduledAlarm());
        runStartedServices(app);

        Notification n = notificationWithText(app, app.getString(R.string.notification_wakeup_subtitle));
        assertNotNull(n);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The reminder is used up; the wake alarm's window is next, opening at bedtime.
        assertTrue(AlarmsDao.getInstance().findAllNonPersistant().isEmpty());
        assertEquals(night.getScheduled_bedtime_at().getTime(), onlyScheduledAlarm().triggerAtTime);
    }

    @Test
    public void staleAlarmsAreDroppedAndNeverScheduled() {
        DailyData night = nightWakingIn(app, Duration.ofHours(10));
        Date past = new Date(System.currentTimeMillis() - 60 * MINUTE);
        // Both dates lie in the past: the first is two hours ago, the second one hour ago.
        Alarms stale = new Alarms(null, new Date(past.getTime() - 60 * MINUTE), past, true, true, night.getId());
        AlarmsDao.getInstance().getDao().insert(stale);

        AlarmService.start(app);
        runStartedServices(app);

        // The service deletes the stale row from the database instead of keeping it.
        assertNull(AlarmsDao.getInstance().findById(stale.getId()));
        // The schedule comes out exactly as if the stale alarm had never existed.
        assertEquals(night.getScheduled_bedtime_at().getTime() - 30 * MINUTE, onlyScheduledAlarm().triggerAtTime);
    }

    @Test
    public void inTheNightTheWakeAlarmIsArmedAtWakeTimeWithTheSleepingNotification() {
        // Bedtime was half an hour ago.
        DailyData night = nightWakingIn(app, Duration.ofHours(7));

        AlarmService.start(app);
        runStartedServices(app);

        // Bedtime has passed, so the armed alarm is the wake alarm at the scheduled waking time
        // instead of a reminder.
        assertEquals(night.getScheduled_waking_at().getTime(), onlyScheduledAlarm().triggerAtTime);
        // Formatted with the default time zone and locale, the same way the notification text
        // fills in its time argument.
        String time = new SimpleDateFormat("HH:mm").format(night.getScheduled_waking_at());
        Notification n = notificationWithText(app, app.getString(R.string.notification_sleep_subtitle, time));
        assertNotNull(n);
        // The ongoing flag keeps the user from swiping the notification away while the night
        // lasts.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(PreAlarmAlertActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wakeBroadcastRingsNeitherBeforeWakeTimeNorForANightAlreadyRecorded() {
        DailyData night = nightWakingIn(app, Duration.ofHours(7));
        AlarmService.start(app);
        runStartedServices(app);

        // Fired hours early: nothing rings and the alarm is kept, armed again for wake time.
        shadowOf(alarmManager).fireAlarm(onlyScheduledAlarm());
        runStartedServices(app);
        // No started activity means the alarm did not ring.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(night.getWakeUpAlarm());
        assertEquals(night.getScheduled_waking_at().getTime(), onlyScheduledAlarm().triggerAtTime);

        // At wake time, but the waking was already entered by hand.
        Alarms wake = night.getWakeUpAlarm();
        // Moves the wake alarm to 10 seconds ahead, so the broadcast counts as arriving at wake
        // time rather than hours early.
        wake.setScheduled_to(new Date(System.currentTimeMillis() + 10 * 1000));
        wake.update();
        // A real waking time marks the night as already recorded, which is what must stop the
        // ringing here.
        night.setReal_waking_at(new Date());
        night.update();
        Alarm alarm = new Alarm(wake);
        alarm.setAlarmTimeTo(wake.getScheduledTo());
        // Sends the same broadcast the alarm itself would carry, without going through
        // AlarmManager.
        app.sendBroadcast(alarm.createBroadcastIntent(app));
        runStartedServices(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAlarmBroadcastWithoutItsAlarmRingsNothingAndTheNextAlarmIsScheduled() {
        DailyData night = nightWakingIn(app, Duration.ofHours(10));

        // A broadcast carrying only the notification extra, with no alarm attached.
        app.sendBroadcast(new Intent(app, AlarmAlertBroadcastReceiver.class).putExtra("ALARM_WITH_NOTIFICATION", true));
        runStartedServices(app);

        assertNull(shadowOf(app).getNextStartedActivity());
        // Even without an alarm, the receiver leads to the next alarm being scheduled.
        assertEquals(night.getScheduled_bedtime_at().getTime() - 30 * MINUTE, onlyScheduledAlarm().triggerAtTime);
    }

    @Test
    public void wakeLockIsReleasedByTheAlertScreenOrByItself() {
        AlarmWakeLock.lockOn(app);
        // The shadow records the latest wake lock created, which gives the test the instance that
        // lockOn acquired.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        AlarmWakeLock.lockOff(app);
        assertFalse(lock.isHeld());

        // Nothing releases it: it does not outlive its timeout.
        AlarmWakeLock.lockOn(app);
        lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Six minutes of looper time runs every delayed task inside that span, so this passes only
        // if the lock's timeout is at most six minutes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(lock.isHeld());
    }
}
