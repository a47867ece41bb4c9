/*
 * Drives the MainActivity dashboard over a week of nights built by Nights. setUp writes that week
 * and marks its weekly report as seen before each test. start() builds the activity and advances
 * the looper past the delayed chart load so tests can read it. The tests check the displayed
 * averages, the chart with its smiley highlights, the reward badges, the menu and floating button
 * targets, the database dump mail, and the first-run help popup.
 */
package bradano.sommeildujeune.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Highlight;

import greendao.DailyData;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.AlarmActivity;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.activities.ChangeAlarmForDayActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.activities.SoundActivity;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.DailyDataDaoHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private DailyData tuesday;

    @Before
    public void setUp() throws Exception {
        Nights.installedLongAgo(context);
        // this week's report, which a Sunday waking opens over the dashboard, already seen
        Preferences.setLastWeeklyDataShowed(context, DailyDataDaoHelper.getUid(Nights.monday().plusDays(6)));
        // the whole week, Monday without a feeling, the other days with one
        for (int day = 0; day < 7; day++) {
            // A feeling of -1 means none. day % 5 gives 1, 2, 3, 4, 0, 1 for Tuesday through
            // Sunday, so a value of 0 still counts as a feeling in the chart.
            DailyData night = Nights.night(Nights.monday().plusDays(day), day == 0 ? -1 : day % 5);
            // Kept so the first test can give Tuesday its badges.
            if (day == 1) tuesday = night;
        }
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        // the chart gets its data 600 ms after the refresh
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        return controller.get();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // (1)
    @Test
    public void dashboardShowsTheWeek() {
        // its feeling and quality badges, obtained now
        tuesday.updateBadgesAfterFinalSet(new Date(), -1);
        MainActivity activity = start();

        assertEquals("23 h 00", text(activity.getWindow().getDecorView(), R.id.average_sleep_hour));
        assertEquals("7 h 30", text(activity.getWindow().getDecorView(), R.id.average_sleep_time));
        assertEquals("1 h 30", text(activity.getWindow().getDecorView(), R.id.sleeping_time_left));
        assertEquals("7 h 00", text(activity.getWindow().getDecorView(), R.id.wake_up_at));

        // The chart is the only view placed in chartLayout, at index 0.
        BarChart chart = (BarChart) ((FrameLayout) activity.findViewById(R.id.chartLayout)).getChildAt(0);
        BarData data = chart.getData();
        // One bar per day of the week, labelled from "Lundi".
        assertEquals(7, data.getXValCount());
        assertEquals("Lundi", data.getXVals().get(0));
        // Monday's bar holds its 7.5 hours of sleep.
        assertEquals(7.5f, data.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01f);
        // a smiley over each day with a feeling: every day but Monday
        Highlight[] smileys = chart.getHighlighted();
        assertEquals(6, smileys.length);
        // Highlights come in day order: x indexes 1 to 6, Tuesday through Sunday.
        for (int i = 0; i < 6; i++) assertEquals(i + 1, smileys[i].getXIndex());

        RecyclerView rewards = (RecyclerView) activity.findViewById(R.id.layout_rewards);
        assertEquals(View.VISIBLE, rewards.getVisibility());
        // Two badges come from Tuesday's updateBadgesAfterFinalSet call, and the weekly reward
        // block stays hidden.
        assertEquals(2, rewards.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rewars_weekly).getVisibility());
    }

    // (1) bedtimes on both sides of midnight average across it; oversleeping is no deficit
    @Test
    public void averagesAcrossMidnightAndOversleeping() {
        // Clears the week so only the two nights below are averaged.
        DailyDataDao.getInstance().getDao().deleteAll();
        DateTime monday = Nights.monday();
        // The bedtimes are 23:30 and 00:30. A naive clock average gives 12:00, but the expected
        // result is 0 h 00. The sleep lengths, 10 h 30 and 9 h 30, average to 10 h 00, and that is
        // more than the 7 h 30 needed, so the time left shows 0 h 00 rather than a negative value.
        sleep(Nights.night(monday, 2), monday.minusDays(1).withTime(23, 30, 0, 0), monday.withTime(10, 0, 0, 0));
        sleep(Nights.night(monday.plusDays(1), 2), monday.plusDays(1).withTime(0, 30, 0, 0), monday.plusDays(1).withTime(10, 0, 0, 0));
        MainActivity activity = start();
        assertEquals("0 h 00", text(activity.getWindow().getDecorView(), R.id.average_sleep_hour));
        assertEquals("10 h 00", text(activity.getWindow().getDecorView(), R.id.average_sleep_time));
        assertEquals("0 h 00", text(activity.getWindow().getDecorView(), R.id.sleeping_time_left));
    }

    private static void sleep(DailyData night, DateTime bedtime, DateTime waking) {
        // Overwrites the real times that Nights.night stored for the night.
        night.setReal_bedtime_at(bedtime.toDate());
        night.setReal_waking_at(waking.toDate());
        night.update();
    }

    // (2)
    @Test
    public void menuOpensItsScreensAndDumpsTheDatabase() throws Exception {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Each pair maps a menu item id to the activity it must start.
        Object[][] entries = {
                {R.id.dashboard_menu_wake_at, ChangeAlarmForDayActivity.class},
                {R.id.dashboard_menu_sound, SoundActivity.class},
                {R.id.dashboard_menu_sleep, AlarmAlertActivity.class},
        };
        for (Object[] entry : entries) {
            // clickMenuItem returns true only when the item exists and was handled.
            assertTrue(shadow.clickMenuItem((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        assertTrue(shadow.clickMenuItem(R.id.dashboard_menu_dump));
        // Lets posted work finish before the started chooser is read.
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        File copy = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(copy.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        // The attachment is a copy on external storage with the same size as the database file.
        // The nonzero check below stops two empty files from passing as a match.
        assertEquals(context.getDatabasePath("somduj_db").length(), copy.length());
        assertTrue(copy.length() > 0);
    }

    // (3)
    @Test
    public void floatingButtonOpensTheGoToBedScreen() {
        MainActivity activity = start();
        activity.findViewById(R.id.add).performClick();
        assertEquals(AlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // (1) the first-run help popup, until it is dismissed
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpPopupShowsUntilDismissed() {
        start();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(context.getString(R.string.dashboard_popup_explanation_title),
                ((TextView) help.findViewById(R.id.confirm_title)).getText().toString());
        // laid out with real text measures: the whole text shows, above the button
        shadowOf(getMainLooper()).idle();
        TextView body = (TextView) help.findViewById(R.id.confirm_text);
        // The body is at least as tall as its laid-out text, so no line is cut off.
        assertTrue(body.getHeight() >= body.getLayout().getHeight());
        assertTrue(help.findViewById(R.id.button_validate).isShown());
        controller.pause().resume();
        // While the help preference is still set, each resume shows the popup again, giving two
        // dialogs in total.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        ShadowDialog.getLatestDialog().findViewById(R.id.button_validate).performClick();
        // Validating clears the preference.
        assertFalse(Preferences.isFirstLaunchHelpDashboard(context));
        controller.pause().resume();
        // With the preference cleared, the resume shows no new dialog, so the count stays at two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
