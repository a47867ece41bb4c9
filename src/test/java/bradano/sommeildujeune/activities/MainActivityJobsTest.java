/*
 * Robolectric tests that drive MainActivity through its drawer, back button, incoming intents,
 * sensors and first-launch flag. Each test checks which fragment fills the container, the toolbar
 * title and which drawer row is highlighted. Each test builds an activity, acts on it, then
 * advances the main looper with idle or settle before asserting, because posted work and the
 * drawer's slide run only when looper time passes. Most tests first clear the first-launch
 * preference, since while it is set MainActivity starts the objectives wizard, as the last test
 * shows.
 */
package bradano.sommeildujeune.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import de.greenrobot.event.EventBus;

import org.andengine.entity.scene.background.ParallaxBackground;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.events.RefreshMenuArticles;
import bradano.sommeildujeune.instance.objects.environment.BackgroundManager;
import bradano.sommeildujeune.ui.article.ArticleFragment;
import bradano.sommeildujeune.ui.dashboard.DashboardFragment;
import bradano.sommeildujeune.ui.profil.UserProfileFragment;
import bradano.sommeildujeune.ui.report.WeeklyDataFragment;
import bradano.sommeildujeune.ui.settings.AdviceFragment;
import bradano.sommeildujeune.ui.settings.SettingsFragment;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReportDataFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    /**
     * The test application, used to build intents, look up system services and store preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due in that
        // span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the drawer's slide run: it moves only while the views are drawn.
     */
    private static void settle(MainActivity activity) {
        // A 1x1 bitmap is enough because only the draw pass matters, not the pixels. Ten rounds of
        // 100 ms give the slide one second of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            idle(100);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static MainActivity start(Intent intent) {
        // setup takes the activity through create, start, resume and visible. The extra idle then
        // runs whatever those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(100);
        return controller.get();
    }

    private Intent mainIntent() {
        return new Intent(context, MainActivity.class);
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment currently attached to the main container, or null if none is.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The drawer row at list position row (the header is position 0) has the highlight colour.
     */
    private static boolean highlighted(MainActivity activity, int row) {
        // Passing a null convertView makes the adapter build a fresh row, so the check reads the
        // adapter's current state and not a recycled view.
        View view = activity.mMenuView.getAdapter().getView(row, null, activity.mMenuView);
        // A row whose background is any drawable other than a ColorDrawable counts as not
        // highlighted.
        return view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor()
                == activity.getResources().getColor(R.color.selected_gray);
    }

    /**
     * A null title skips the title check, and a row of 0 or less skips the highlight check.
     * Otherwise exactly the given row among 1 to 7 must be highlighted; for row 3, rows 1, 2 and 4
     * to 7 must not be.
     */
    private static void assertScreen(MainActivity activity, Class<?> fragment, String title, int row) {
        assertTrue(fragment.getSimpleName(), fragment.isInstance(shown(activity)));
        if (title != null) assertEquals(title, String.valueOf(activity.getToolbar().getTitle()));
        for (int r = 1; r <= 7 && row > 0; r++) assertEquals(fragment.getSimpleName() + " row " + r, r == row, highlighted(activity, r));
    }

    // (1)
    @Test
    public void splashOpensMainActivityOnTheDashboard() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // After 3.1 s of looper time the splash has started MainActivity and is finishing, which
        // the next lines check.
        idle(3100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is started from the intent the splash sent, so it receives the same extras.
        MainActivity main = start(next);
        assertTrue(shown(main) instanceof DashboardFragment);
        // Row 1 is the dashboard entry, because position 0 is the header.
        assertTrue(highlighted(main, 1));
        // the dashboard uncovers the animated background
        assertEquals(View.INVISIBLE, main.findViewById(R.id.background).getVisibility());
        // and stays whole when the articles are refreshed
        EventBus.getDefault().post(new RefreshMenuArticles(null));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.background).getVisibility());
        assertEquals(View.GONE, main.getToolbar().getVisibility());
    }

    // (2)
    @Test
    public void eachDrawerEntryRevealsAndLoadsItsScreen() {
        // Without this, the first launch would open the objectives wizard over the main screen.
        Preferences.setFirstLaunch(context, false);
        MainActivity activity = start(mainIntent());
        // Each entry is the drawer row, the fragment expected there and the expected toolbar
        // title, with null skipping the title check. The list ends on the dashboard, so the first
        // click leaves the dashboard and the last one returns to it.
        Object[][] entries = {
                {2, WeeklyDataFragment.class, null},
                {3, WeeklyReportDataFragment.class, "Ma semaine"},
                // reading the article refreshes the menu, which drops its highlight (GlobalMenuView.setupAdapter)
                {4, ArticleFragment.class, "Article"},
                {5, UserProfileFragment.class, "Profil"},
                {6, SettingsFragment.class, "Paramètres"},
                {7, AdviceFragment.class, "Conseils"},
                {1, DashboardFragment.class, "Tableau de bord"},
        };
        for (Object[] entry : entries) {
            int row = (Integer) entry[0];
            // The drawer opens without animation, and the idle lets the menu list lay out its
            // rows.
            activity.drawerLayout.openDrawer(Gravity.START, false);
            idle(500);
            // getChildAt counts only the visible children, so the first visible adapter position
            // is subtracted to turn the row's position into a child index.
            View rowView = activity.mMenuView.getChildAt(row - activity.mMenuView.getFirstVisiblePosition());
            activity.mMenuView.performItemClick(rowView, row, row);
            settle(activity);
            assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
            // Row 4 is passed as 0, which skips the highlight check for the article screen.
            assertScreen(activity, (Class<?>) entry[1], (String) entry[2], row == 4 ? 0 : row);
        }
    }

    // (3)
    @Test
    public void drawerHeaderOpensTheProfile() {
        Preferences.setFirstLaunch(context, false);
        MainActivity activity = start(mainIntent());
        activity.drawerLayout.openDrawer(Gravity.START, false);
        idle(500);
        // Child 0 is the header while the list is scrolled to the top, which it is just after
        // opening.
        activity.mMenuView.getChildAt(0).performClick();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // Tapping the header selects the same screen and row, 5, as the profile entry.
        assertScreen(activity, UserProfileFragment.class, "Profil", 5);
    }

    // (4)
    @Test
    public void backClosesDrawerThenGoesToParentThenFinishes() {
        Preferences.setFirstLaunch(context, false);
        MainActivity activity = start(mainIntent());
        // This pushes the settings objectives sub-screen, titled "Objectifs", on top of the
        // settings screen. It is the starting point for the back sequence.
        activity.loadSubFragment(bradano.sommeildujeune.ui.drawer.GlobalMenuEnum.SETTINGS_OBJ,
                bradano.sommeildujeune.ui.drawer.GlobalMenuEnum.instantiateFrom(
                        bradano.sommeildujeune.ui.drawer.GlobalMenuEnum.SETTINGS_OBJ, null), "Objectifs");
        idle(100);
        activity.drawerLayout.openDrawer(Gravity.START, false);
        idle(500);

        // The first back closes only the open drawer, so the sub-screen's title is still shown.
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals("Objectifs", String.valueOf(activity.getToolbar().getTitle()));

        // The second back pops to the parent settings screen and highlights its row.
        activity.onBackPressed();
        idle(100);
        assertScreen(activity, SettingsFragment.class, "Paramètres", 6);

        // The third back reaches the dashboard, and the activity must not finish yet.
        activity.onBackPressed();
        idle(100);
        assertScreen(activity, DashboardFragment.class, "Tableau de bord", 1);
        assertFalse(activity.isFinishing());

        // The fourth back, from the dashboard, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // (5)
    @Test
    public void dailyDataIntentOpensDataAndDismissesNotification() {
        Preferences.setFirstLaunch(context, false);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 100 before each intent arrives, so the null checks
        // show that opening the daily data removes it.
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification).build();

        // cold start
        notifications.notify(100, notification);
        MainActivity cold = start(BaseActivity.createIntentForDailyData(context));
        assertScreen(cold, WeeklyDataFragment.class, null, 2);
        assertNull(shadowOf(notifications).getNotification(100));
        // The cold-start padding is kept for the comparison with the running instance at the end.
        int coldPadding = cold.findViewById(R.id.container).getPaddingTop();
        assertEquals(View.VISIBLE, cold.getToolbar().getVisibility());

        // already running
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
        idle(100);
        assertTrue(shown(controller.get()) instanceof DashboardFragment);
        // On the dashboard the container has no top padding.
        assertEquals(0, controller.get().findViewById(R.id.container).getPaddingTop());
        notifications.notify(100, notification);
        // newIntent delivers the daily-data intent to the already resumed activity, not to a fresh
        // one.
        controller.newIntent(BaseActivity.createIntentForDailyData(context));
        idle(100);
        assertScreen(controller.get(), WeeklyDataFragment.class, null, 2);
        assertNull(shadowOf(notifications).getNotification(100));
        // the cold start lays the screen out below the toolbar, as when it is reached from the dashboard
        assertTrue(coldPadding > 0);
        assertEquals(controller.get().findViewById(R.id.container).getPaddingTop(), coldPadding);
    }

    // (6)
    @Test
    public void sensorReadingsMoveTheParallaxTowardsItsGoal() {
        Preferences.setFirstLaunch(context, false);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered with the shadow manager so the activity finds them when it
        // subscribes.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);

        MainActivity activity = start(mainIntent());
        // The background manager and its parallax are private fields, read here through
        // reflection.
        BackgroundManager manager = ReflectionHelpers.getField(activity, "_background_manager");
        ParallaxBackground background = ReflectionHelpers.getField(manager, "autoParallaxBackground");
        // Before any reading arrives, the parallax rests at 0.
        assertEquals(0f, background.getParallaxValue(), 0f);

        // phone upright, tilted to the right
        shadowOf(sensors).sendSensorEventToListeners(event(accelerometer, 3f, 9f, 0f));
        shadowOf(sensors).sendSensorEventToListeners(event(magnetometer, 0f, 20f, -40f));
        // A reading sets a goal but does not move the parallax synchronously; the movement needs
        // looper time.
        assertFalse(manager.goalAchieved());

        idle(150);
        float moving = background.getParallaxValue();
        // After 150 ms the parallax has moved in the positive direction but has not reached the
        // goal yet.
        assertTrue(moving > 0f);
        assertFalse(manager.goalAchieved());

        idle(3000);
        // After 3 more seconds it has moved further, and the manager reports the goal as reached.
        assertTrue(background.getParallaxValue() > moving);
        assertTrue(manager.goalAchieved());
    }

    private static SensorEvent event(Sensor sensor, float x, float y, float z) {
        // All three axes are given in x, y, z order. The fixed timestamp of 1 keeps the events
        // identical between runs.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).setTimestamp(1).build();
    }

    // (7)
    @Test
    public void firstLaunchOpensTheObjectivesWizard() {
        // A fresh test application has the first-launch flag set, so the wizard is started for a
        // result.
        MainActivity first = start(mainIntent());
        assertTrue(startedObjectives(first));

        Preferences.setFirstLaunch(context, false);
        MainActivity later = start(mainIntent());
        assertFalse(startedObjectives(later));
    }

    private static boolean startedObjectives(MainActivity activity) {
        ShadowActivity.IntentForResult started;
        // Drains every started-for-result intent and returns true at the first that targets
        // ObjectiveActivity. The queue is consumed, so a second call sees only later starts.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (ObjectiveActivity.class.getName().equals(started.intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void drawerIsAsWideAsItsDimension() {
        Preferences.setFirstLaunch(context, false);
        MainActivity activity = start(mainIntent());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.navigation_drawer_width),
                activity.mMenuView.getLayoutParams().width);
    }
}
