/*
 * Drives the alarm screens through Robolectric activity controllers and checks what they leave
 * behind: rows in the database, armed alarms, notifications, vibration and media players. setUp
 * prepares the application through AlarmJobsTest.prepare, re-enables ButterKnife clicks and makes
 * ShadowMediaPlayer record each player it creates. Every click or tap is followed by two seconds
 * of idle main looper, so posted work and the click guard settle before the next step. Services
 * started by screens or alarms run only when runStartedServices is called, and started activities
 * are read from the shadow application's queue by nextStarted. The shared helpers fill in the
 * question pages of the ringing screen and check the recorded night. A stub media provider and a
 * row helper let the sound test reach rows in the list.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.DebouncingOnClickListener;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.ObtainedBadgesDao;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.ui.alarm.AlarmPlayer;
import bradano.sommeildujeune.ui.alarm.wakeupat.AlarmAlertFragment2;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.objective.ObjectiveFragment1;
import bradano.sommeildujeune.ui.sounds.SoundFragment;
import bradano.sommeildujeune.view.ToggleView;
import greendao.DailyData;

import static android.os.Looper.getMainLooper;
import static bradano.sommeildujeune.manager.AlarmJobsTest.nightWakingIn;
import static bradano.sommeildujeune.manager.AlarmJobsTest.notificationWithText;
import static bradano.sommeildujeune.manager.AlarmJobsTest.prepare;
import static bradano.sommeildujeune.manager.AlarmJobsTest.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm screens: going to bed, the ringing screen and its questions, the pre-alarm screen,
 * moving tonight's wake time, the sound choice.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    private Application app;
    private AlarmManager alarmManager;
    /**
     * Filled by the create listener set up in setUp, in creation order. Tests take the last entry
     * as the player just started.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Must run before any screen is built, since the tests rely on the state it sets up for
        // the application.
        prepare(app);
        // ButterKnife's click debouncing is one static flag that a posted runnable sets back: a
        // click in an earlier test whose looper was not idled afterwards would block every click here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Every sound "lasts" ten minutes, and each player made is kept for a look.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Every MediaPlayer made during the test, by a screen or by AlarmPlayer, ends up in
        // players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static void idle() {
        // Runs main-looper tasks that are due now or within two seconds of fake time, including
        // delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** ButterKnife's click debouncing waits for the looper: each click is followed by an idle. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void tap(View view, float x, float y) {
        // Both events share the same down time t, so the view reads them as one gesture: a press
        // and then its release 50 ms later at the same point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static DailyData reload(DailyData night) {
        // refresh() reloads the entity's columns from the database, so values the screens wrote
        // after the object was first loaded are seen.
        DailyData fresh = DailyDataDao.getInstance().findById(night.getId());
        fresh.refresh();
        return fresh;
    }

    private Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        // Each call takes the intent off the queue, so intents for other classes that come before
        // the match are dropped. Returns null once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /** Vibrating with a pattern that repeats until cancelled. */
    private boolean isVibrating() {
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // A repeat index of 0 means the pattern loops from its start until cancelled. A one-shot
        // pattern uses -1 and does not count here.
        return vibrator.getPattern() != null && vibrator.getRepeat() == 0 && !vibrator.isCancelled();
    }

    /** Page 1 (slept at) and page 2 (feelings and activity) of AlarmAlertActivity, then validate. */
    private void answerTheQuestions(AlarmAlertActivity screen, int sleptHour, int sleptMinute) {
        View next = screen.findViewById(R.id.next);
        // The questions start on page 1; page 0 is the wake or ringing page that comes before
        // them.
        assertEquals(1, screen.mPager.getCurrentItem());
        ObjectiveFragment1 sleptAt = (ObjectiveFragment1) fragmentOfClass(screen, "AlarmSleptAtFragment");
        // Index 0 of the picker sets the hour and index 1 the minute, as in every picker call in
        // this class.
        sleptAt.onValueSelected(0, sleptHour, false);
        sleptAt.onValueSelected(1, sleptMinute, false);
        click(next);
        assertEquals(2, screen.mPager.getCurrentItem());

        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.layout_activities);
        // Children 3 and 4 of the two toggle rows are saved as bedtime feeling 3 and waking
        // feeling 4, which assertNightRecorded checks.
        click(((ToggleView) grid.findViewById(R.id.toggle_view_slept_feeling)).getChildAt(3));
        click(((ToggleView) grid.findViewById(R.id.toggle_view_slept_wakeup)).getChildAt(4));
        // Grid child 0 is not an activity cell. Child 1 is the first activity, and a tap at its
        // centre records activity index 0.
        View firstActivity = grid.getChildAt(1);
        tap(grid, firstActivity.getLeft() + firstActivity.getWidth() / 2f, firstActivity.getTop() + firstActivity.getHeight() / 2f);
        // The test expects next to be enabled once both feelings and one activity are chosen.
        assertTrue(next.isEnabled());
        click(next);
    }

    private static Fragment fragmentOfClass(AlarmAlertActivity screen, String simpleName) {
        // The fragment list can hold null entries, and these are skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass().getSimpleName().equals(simpleName)) return f;
        }
        throw new AssertionError(simpleName + " not shown");
    }

    private void assertNightRecorded(DailyData night, int sleptHour, int sleptMinute) {
        DailyData saved = reload(night);
        assertNotNull(saved.getReal_waking_at());
        DateTime slept = new DateTime(saved.getReal_bedtime_at());
        assertEquals(sleptHour, slept.getHourOfDay());
        assertEquals(sleptMinute, slept.getMinuteOfHour());
        assertEquals(3, saved.getFeelings_at_bedtime());
        assertEquals(4, saved.getFeelings_upon_waking().intValue());
        assertEquals(0, saved.getActivity_index());
        // Once the night is recorded, no alarm row remains for it.
        assertTrue(AlarmsDao.getInstance().findByDailyData(saved).isEmpty());
        // Recording a night is expected to award at least one badge.
        assertFalse(ObtainedBadgesDao.getInstance().getbadgesFrom(saved).isEmpty());
        // Notification 100 tells how the night went and opens the daily data.
        Notification report = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertNotNull(report);
        Intent open = shadowOf(report.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Bundle has no value equality, so the two sets of extras are compared through their text
        // form.
        assertEquals(BaseActivity.createIntentForDailyData(app).getExtras().toString(), open.getExtras().toString());
    }

    @Test
    public void goingToBedSavesTheNightArmsTheWakeAlarmAndShowsSleeping() {
        // An active alarm hour nine hours ahead, so the going-to-bed screen works on tonight's
        // night.
        Preferences.setActiveAlarmHour(app, System.currentTimeMillis() + Duration.ofHours(9).toMillis());
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        idle();
        AlarmActivity screen = controller.get();
        PieChart pie = (PieChart) screen.findViewById(R.id.pieChart);
        View start = screen.findViewById(R.id.start_btn);
        // Start stays disabled until a mood is chosen on the pie.
        assertFalse(start.isEnabled());

        // The point is one third of the pie's smaller side to the right of the centre, inside the
        // pie, so one slice is highlighted. Its x index is the mood.
        tap(pie, pie.getWidth() / 2f + Math.min(pie.getWidth(), pie.getHeight()) / 3f, pie.getHeight() / 2f);
        int mood = pie.getHighlighted()[0].getXIndex();
        assertTrue(start.isEnabled());
        click(start);
        // The click only starts the service. Running it here saves the bedtime and arms the alarm
        // before the checks.
        runStartedServices(app);

        DailyData night = reload(DailyDataDao.getInstance().getDailyDataForSleep(app));
        assertNotNull(night.getReal_bedtime_at());
        assertEquals(mood, night.getFeelings_at_bedtime());
        // -1 marks that the activity question has not been answered yet.
        assertEquals(-1, night.getActivity_index());
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Exactly one alarm is armed, for the night's scheduled waking time.
        assertEquals(night.getScheduled_waking_at().getTime(), alarms.get(0).triggerAtTime);
        String time = new SimpleDateFormat("HH:mm").format(night.getScheduled_waking_at());
        assertNotNull(notificationWithText(app, app.getString(R.string.notification_sleep_subtitle, time)));
        assertTrue(screen.isFinishing());

        // Opened again the same night, it shows the mood already recorded.
        AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        idle();
        assertEquals(mood, ((PieChart) again.findViewById(R.id.pieChart)).getHighlighted()[0].getXIndex());
        assertTrue(again.findViewById(R.id.start_btn).isEnabled());
    }

    @Test
    public void goingToBedScreenKeepsTheRestoredPageWhenTurned() {
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        idle();
        // recreate() destroys the activity and builds it again from its saved state, as a rotation
        // does.
        controller.recreate();
        idle();
        // the page the system restored is shown, not replaced by a new one
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void wakeAlarmRingsThenTheNightIsRecorded() {
        // A night due to wake in 60 s. The service started next arms the alarm for it.
        DailyData night = nightWakingIn(app, Duration.ofSeconds(60));
        AlarmService.start(app);
        runStartedServices(app);
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(night.getScheduled_waking_at().getTime(), alarms.get(0).triggerAtTime);

        // Firing the alarm sends its PendingIntent. The service it starts then opens the ringing
        // screen, which is found in the started-activity queue.
        shadowOf(alarmManager).fireAlarm(alarms.get(0));
        runStartedServices(app);
        Intent ring = nextStarted(AlarmAlertActivity.class);
        assertNotNull(ring);
        AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class, ring).setup().get();
        idle();

        assertTrue(isVibrating());
        // The last player created is the alarm sound that the ringing screen started.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getTheAudioStreamType());

        // Next on the ringing page stops the vibration and releases the player. END is the shadow
        // state after release().
        click(screen.findViewById(R.id.next));
        assertFalse(isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        answerTheQuestions(screen, 23, 15);
        assertTrue(screen.isFinishing());
        assertNightRecorded(night, 23, 15);
    }

    @Test
    public void callsNoLongerReachTheRingingScreenOnceItIsGone() {
        // A plain Activity serves as the host that launches the ringing screen. The screen is then
        // run through to destroy.
        AlarmAlertActivity.startFromDailyData(Robolectric.buildActivity(Activity.class).setup().get(), nightWakingIn(app, Duration.ofSeconds(60)));
        Robolectric.buildActivity(AlarmAlertActivity.class, nextStarted(AlarmAlertActivity.class)).setup().pause().stop().destroy();
        // A new player starts after the screen is gone. A ringing call is then simulated, and the
        // player must still be STARTED.
        new AlarmPlayer(app).play("alarm_bell_01.ogg", false);
        idle();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void nightEntryFromTheDashboardAsksTheSameQuestionsWithoutRinging() {
        // Woke up this morning at 07:00 (hour set by hand below).
        Preferences.setActiveAlarmHour(app, new DateTime().withTime(7, 0, 0, 0).getMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The dashboard's sleep menu item opens the ringing screen without any alarm being armed.
        shadowOf(main).clickMenuItem(R.id.dashboard_menu_sleep);
        Intent entry = nextStarted(AlarmAlertActivity.class);
        assertNotNull(entry);
        AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class, entry).setup().get();
        idle();
        assertFalse(isVibrating());
        // No player was created, so no sound was prepared for this entry.
        assertTrue(players.isEmpty());

        // On this path page 0 asks for the wake time, and its title must be the wake-up question.
        ObjectiveFragment1 wokeUp = (ObjectiveFragment1) fragmentOfClass(screen, "AlarmWokeUpAtFragment");
        assertEquals(app.getString(R.string.wakeup_at_title), ((TextView) wokeUp.getView().findViewById(R.id.title)).getText().toString());
        wokeUp.onValueSelected(0, 7, false);
        wokeUp.onValueSelected(1, 10, false);
        click(screen.findViewById(R.id.next));
        answerTheQuestions(screen, 23, 40);

        // Finds the night that the screen saved so its values can be checked.
        DailyData night = DailyDataDao.getInstance().getDailyDataForSleepToday(app, -1, 5);
        assertNightRecorded(night, 23, 40);
        DateTime woke = new DateTime(reload(night).getReal_waking_at());
        assertEquals(7, woke.getHourOfDay());
        assertEquals(10, woke.getMinuteOfHour());
    }

    @Test
    public void preAlarmScreenFromTheSleepingNotification() {
        nightWakingIn(app, Duration.ofHours(7));
        AlarmService.start(app);
        runStartedServices(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent saved in the first notification's content PendingIntent, which is what
        // tapping that notification would start.
        Intent fromNotification = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

        PreAlarmAlertActivity up = Robolectric.buildActivity(PreAlarmAlertActivity.class, fromNotification).setup().get();
        // shown over the lock screen, which it dismisses, and keeping the screen on
        int shown = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the three flags checks that each is set, whatever other flags the window
        // has.
        assertEquals(shown, up.getWindow().getAttributes().flags & shown);
        click(up.findViewById(R.id.pre_alarm_confirm_finished));
        Intent entry = nextStarted(AlarmAlertActivity.class);
        assertNotNull(entry);
        // The ringing screen is opened to ask for the wake hour and carries the alarm extra.
        assertTrue(entry.getBooleanExtra(AlarmAlertActivity.KEY_SET_HOUR_WAKEUP, false));
        assertTrue(entry.hasExtra(AlarmAlertActivity.KEY_ALARM));
        assertTrue(up.isFinishing());

        PreAlarmAlertActivity asleep = Robolectric.buildActivity(PreAlarmAlertActivity.class, fromNotification).setup().get();
        click(asleep.findViewById(R.id.pre_alarm_confirm_sleep));
        // Confirming sleep starts no activity and only closes the screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(asleep.isFinishing());
    }

    @Test
    public void fallingAsleepAfterWakingIsRefusedWithAClosableMessage() {
        nightWakingIn(app, Duration.ofHours(7));
        AlarmService.start(app);
        runStartedServices(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent fromNotification = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        click(Robolectric.buildActivity(PreAlarmAlertActivity.class, fromNotification).setup().get().findViewById(R.id.pre_alarm_confirm_finished));
        AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class, nextStarted(AlarmAlertActivity.class)).setup().get();
        idle();

        ObjectiveFragment1 wokeUp = (ObjectiveFragment1) fragmentOfClass(screen, "AlarmWokeUpAtFragment");
        // A wake time of 06:00.
        wokeUp.onValueSelected(0, 6, false);
        wokeUp.onValueSelected(1, 0, false);
        click(screen.findViewById(R.id.next));
        ObjectiveFragment1 sleptAt = (ObjectiveFragment1) fragmentOfClass(screen, "AlarmSleptAtFragment");
        // A sleep time of 08:00, two hours after the wake time just entered.
        sleptAt.onValueSelected(0, 8, false);
        click(screen.findViewById(R.id.next));

        // The pager stays on page 1 because the answer is refused.
        assertEquals(1, screen.mPager.getCurrentItem());
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The message bar is the last child added to the content view. Its child 0 is the text and
        // child 1 closes it.
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(app.getString(R.string.error_date_futur_past), ((TextView) bar.getChildAt(0)).getText().toString());
        click(bar.getChildAt(1));
        // Closing removes the bar from the view tree.
        assertNull(bar.getParent());
    }

    @Test
    public void activityGridAlsoShowsInsideMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The same activity-grid fragment is loaded into MainActivity's dashboard area, outside
        // AlarmAlertActivity.
        main.loadSubFragment(GlobalMenuEnum.DASHBOARD, AlarmAlertFragment2.newInstance(), "");
        idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.layout_activities);
        assertTrue(grid.getChildCount() > 1);
        click(((ToggleView) grid.findViewById(R.id.toggle_view_slept_feeling)).getChildAt(3));
    }

    @Test
    public void changingTonightsWakeTimeMovesBedtimeAndResetsTheAlarms() {
        // A night waking in ten hours, whose wake time the screen will move.
        DailyData night = nightWakingIn(app, Duration.ofHours(10));
        ActivityController<ChangeAlarmForDayActivity> controller = Robolectric.buildActivity(ChangeAlarmForDayActivity.class).setup();
        idle();
        ChangeAlarmForDayActivity screen = controller.get();
        // The screen's first fragment is its time picker.
        ObjectiveFragment1 clock = (ObjectiveFragment1) screen.getSupportFragmentManager().getFragments().get(0);
        clock.onValueSelected(0, 6, false);
        clock.onValueSelected(1, 45, false);
        click(screen.findViewById(R.id.next));

        DailyData saved = reload(night);
        DateTime wake = new DateTime(saved.getScheduled_waking_at());
        // Only the time changes; the night keeps its waking date.
        assertEquals(new DateTime(night.getScheduled_waking_at()).toLocalDate(), wake.toLocalDate());
        assertEquals(6, wake.getHourOfDay());
        assertEquals(45, wake.getMinuteOfHour());
        // Bedtime follows the wake time at 450 minutes (7 h 30) before it, so 06:45 gives 23:15
        // the evening before.
        assertEquals(wake.minusMinutes(450).getMillis(), saved.getScheduled_bedtime_at().getTime());
        assertTrue(saved.getIs_manual());
        // The reminder half an hour before the new bedtime, and the wake alarm at the new time.
        List<greendao.Alarms> alarms = AlarmsDao.getInstance().findByDailyData(saved);
        assertEquals(2, alarms.size());
        for (greendao.Alarms a : alarms) {
            // Each alarm's time is the waking time when to_wake is set and the bedtime otherwise.
            assertEquals(a.getTo_wake() ? saved.getScheduled_waking_at() : saved.getScheduled_bedtime_at(), a.getScheduled_to());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tonightsWakeTimeStaysOnTheNightWhenTheScreenTurns() {
        DailyData night = nightWakingIn(app, Duration.ofHours(10));
        org.joda.time.LocalDate day = new DateTime(night.getScheduled_waking_at()).toLocalDate();
        ActivityController<ChangeAlarmForDayActivity> controller = Robolectric.buildActivity(ChangeAlarmForDayActivity.class).setup();
        idle();
        ((ObjectiveFragment1) controller.get().getSupportFragmentManager().getFragments().get(0)).onValueSelected(0, 6, false);
        // The screen is rebuilt between choosing the hour and the minute, and the hour must
        // survive.
        controller.recreate();
        idle();
        ((ObjectiveFragment1) controller.get().getSupportFragmentManager().getFragments().get(0)).onValueSelected(1, 45, false);
        click(controller.get().findViewById(R.id.next));

        DateTime wake = new DateTime(reload(night).getScheduled_waking_at());
        // The new wake time stays on the night's original date.
        assertEquals(day, wake.toLocalDate());
        assertEquals(6, wake.getHourOfDay());
        assertEquals(45, wake.getMinuteOfHour());
    }

    /** The device's media store, holding one ringtone. */
    public static class OneRingtone extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A quoted projection column, used as a literal, returns its text without the quotes.
            // "_id" gives "7", and any other column gives the ringtone's title. One row is
            // returned whatever the query.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.startsWith("\"") ? column.replace("\"", "") : "_id".equals(column) ? "7" : "Carillon du téléphone";
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * The other operations are not used by the screen and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static View row(RecyclerView list, int position, int id) {
        // Scrolling and idling lay the row out first, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CompoundButton) row(list, position, R.id.alarm_check)).isChecked();
    }

    @Test
    public void soundScreenListsSelectsPlaysAndRecordsSounds() throws Exception {
        // Registered under the "media" authority, so the sound screen's ringtone query reaches
        // this stub.
        Robolectric.setupContentProvider(OneRingtone.class, "media");
        SoundActivity screen = Robolectric.buildActivity(SoundActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.filter_list);
        String[] sounds = app.getResources().getStringArray(R.array.alarms_name);
        // Silence, the record row, the device's ringtone (for each column set it is asked for), the app's sounds.
        int first = list.getAdapter().getItemCount() - sounds.length;
        String[] expected = {app.getResources().getStringArray(R.array.alarms_header_name)[0], app.getString(R.string.ringtones_add), "Carillon du téléphone"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], ((TextView) row(list, i, R.id.alarm_name)).getText().toString());
        for (int i = 0; i < sounds.length; i++) assertEquals(sounds[i], ((TextView) row(list, first + i, R.id.alarm_name)).getText().toString());
        assertTrue(checked(list, first));   // the default, alarm_beep_01.ogg

        // Position first + 2 is alarm_bell_01.ogg. Choosing it stores the asset and turns
        // vibration on.
        click(row(list, first + 2, R.id.alarm_background));
        assertEquals("alarm_bell_01.ogg", Preferences.getDefaultAlarmAsset(app));
        assertTrue(Preferences.getDefaultAlarmVibrating(app));
        assertTrue(checked(list, first + 2));
        assertFalse(checked(list, first));

        click(row(list, 0, R.id.alarm_background));
        // Silence stores the text "null" and turns vibration off. Its row hides the play button.
        assertEquals("null", Preferences.getDefaultAlarmAsset(app));
        assertFalse(Preferences.getDefaultAlarmVibrating(app));
        assertEquals(View.INVISIBLE, row(list, 0, R.id.alarm_play).getVisibility());

        // Play on the second app sound starts a preview player.
        click(row(list, first + 1, R.id.alarm_play));
        MediaPlayer preview = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview).getState());

        // Record: the row's button starts and stops the microphone; the recording can then be chosen.
        File recorded = new File(SoundFragment.FILENAME);
        // The app's data folder is a fixed path: made here for the test, and removed after.
        List<File> made = new ArrayList<>();
        // Gathers the missing folders from the innermost outward, so deleting them in list order
        // empties each folder before its parent is removed.
        for (File dir = recorded.getParentFile(); !dir.exists(); dir = dir.getParentFile()) made.add(dir);
        recorded.getParentFile().mkdirs();
        try {
            click(row(list, 1, R.id.alarm_record));
            assertEquals(View.VISIBLE, row(list, 1, R.id.alarm_record_visualizer).getVisibility());
            // Recording runs on a real thread, so real time has to pass, not looper time.
            Thread.sleep(300);
            click(row(list, 1, R.id.alarm_record));
            // Waits up to 50 × 100 ms = 5 s for the finished file to appear.
            for (int i = 0; i < 50 && !isWav(recorded); i++) Thread.sleep(100);
            assertTrue(isWav(recorded));
            // Once recorded, the record row can be chosen, and its file becomes the default alarm.
            click(row(list, 1, R.id.alarm_background));
            assertEquals(SoundFragment.FILENAME, Preferences.getDefaultAlarmAsset(app));
            assertTrue(checked(list, 1));
        } finally {
            recorded.delete();
            for (File dir : made) dir.delete();
        }
    }

    private static boolean isWav(File file) throws Exception {
        // A file of 44 bytes or fewer is only a WAV header with no samples.
        if (file.length() <= 44) return false;
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            in.read(head);
        }
        // A WAV file begins with the four ASCII bytes "RIFF".
        return "RIFF".equals(new String(head, "US-ASCII"));
    }
}
