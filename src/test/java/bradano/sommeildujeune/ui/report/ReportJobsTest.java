/*
 * Checks the daily browser pager, the per-night page and the weekly report of MainActivity under
 * Robolectric, on nights that Nights writes to the database with fixed hours. setUp makes the app
 * look installed a month ago; each test then records nights and badges, starts the activity
 * through start, and advances the main looper before reading views. Pager positions stand for
 * days: START + today is the position the browser opens on, and position % 7 is the Monday-based
 * tab index. assertUnderlined renders the whole window to a bitmap and reads one pixel per tab, so
 * only the test marked with native graphics mode calls it.
 */
package bradano.sommeildujeune.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import greendao.Badges;
import greendao.DailyData;

import java.time.Duration;
import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.AlarmAlertActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.BadgesDao;
import bradano.sommeildujeune.database.ObtainedBadgesDao;
import bradano.sommeildujeune.ui.dashboard.DashboardFragment;
import bradano.sommeildujeune.ui.dashboard.Nights;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReportDataFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * 350000000 = 7 × 50000000, so START % 7 is 0 and position % 7 is the tab index. Since the
     * browser opens on START + today, START is this week's Monday; for example START - 36 = (START
     * - 42) + 6, the Sunday of the week six weeks back.
     */
    private static final int START = 350000000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Joda counts Monday as 1 through Sunday as 7, so this is 0 for Monday through 6 for Sunday,
     * matching the tab indexes.
     */
    private final int today = DateTime.now().getDayOfWeek() - 1;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the last month of days falls after the installation date and
        // older days before it.
        Nights.installedLongAgo(context);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds and sets up MainActivity with an explicit intent, then lets 500 ms of posted work
     * run.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        idle(500);
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment currently in the main container, which is how each test tells the weekly
        // report from the dashboard.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity openDailyBrowser() {
        MainActivity activity = start();
        // past the weekly report that a Sunday night opens
        idle(3000);
        // An empty tag is passed; the tests find the browser through the container and the pager,
        // not by tag.
        activity.loadSubFragment(GlobalMenuEnum.DATA, WeeklyDataFragment.newInstance(), "");
        idle(500);
        return activity;
    }

    /** The page fragment the pager shows. */
    private static View page(MainActivity activity, ViewPager pager) {
        idle(500);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>", and with
        // the default item ids the item id equals the position, so this finds the page of the
        // current position.
        return shown(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
    }

    private String dayName(int dayIndex) {
        // Maps a Monday-based index to the 1..7 ordinal; the modulo lets callers pass today + 6
        // for yesterday, so Monday (0) gives (0 + 6) % 7 + 1 = 7, Sunday.
        return Utils.getDayOfWeekFromOrdinal(context, dayIndex % 7 + 1);
    }

    /** A frame drawn once the pager's scroll time is over: the strip's white underline is under the tab at index and no other. */
    private static void assertUnderlined(MainActivity activity, ViewGroup tabs, int index) {
        idle(1000);
        View decor = activity.getWindow().getDecorView();
        // Needs real pixel drawing, which is why the calling test runs in native graphics mode.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
        int[] strip = new int[2];
        tabs.getLocationInWindow(strip);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Samples the horizontal centre of each tab on the strip's bottom row, in window
            // coordinates: the strip's window position plus the tab's offset inside it, and the
            // strip height minus one.
            int pixel = frame.getPixel(strip[0] + tab.getLeft() + tab.getWidth() / 2, strip[1] + tabs.getHeight() - 1);
            // White must appear under the expected tab and under no other, so a stale underline on
            // the previous tab also fails.
            assertEquals("tab " + i, i == index, pixel == Color.WHITE);
        }
    }

    // (4)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dailyBrowserShowsEachNight() {
        // Yesterday's night wakes with feeling 2 and today's with 4; both keep the fixed Nights
        // hours.
        Nights.night(DateTime.now().minusDays(1), 2);
        DailyData night = Nights.night(DateTime.now(), 4);
        // Works out and stores today's badges, so the page's badge list has a cell to tap.
        night.updateBadgesAfterFinalSet(new Date(), -1);
        MainActivity activity = openDailyBrowser();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);

        // opens on today
        assertEquals(START + today, pager.getCurrentItem());
        assertEquals(7, tabs.getChildCount());
        assertTrue(tabs.getChildAt(today).isSelected());
        assertTrue(activity.getToolbar().getTitle().toString().startsWith(dayName(today)));
        assertUnderlined(activity, tabs, today);

        View page = page(activity, pager);
        // Derived from the Nights hours: bed 22:00 planned and 23:00 real on the eve, waking 07:00
        // planned and 06:30 real; 23:00 to 06:30 is 7 h 30, and the 9 h planned minus 7 h 30 gives
        // the 1 h 30 deficit.
        assertEquals("22 h 00", text(page, R.id.asleep_scheduled_hour));
        assertEquals("23 h 00", text(page, R.id.asleep_real_hour));
        assertEquals("7 h 00", text(page, R.id.getup_scheduled_hour));
        assertEquals("6 h 30", text(page, R.id.getup_real_hour));
        assertEquals("7 h 30", text(page, R.id.sleep_duration_hour));
        assertEquals("1 h 30", text(page, R.id.day_deficit_hour));
        String[] smileys = context.getResources().getStringArray(R.array.smileys);
        // Nights.night always passes 3 as the falling-asleep feeling, and the waking feeling 4 of
        // today's night indexes the same smiley array.
        assertEquals(smileys[3], text(page, R.id.asleep_feeling_value));
        assertEquals(smileys[4], text(page, R.id.getup_feeling_value));
        // went to bed an hour late, woke up well
        assertEquals(context.getString(R.string.sleeping_level1), text(page, R.id.quality_correlated_text));
        assertNotEquals(context.getString(R.string.undefined), text(page, R.id.duration_correlated_text));
        assertEquals(context.getString(R.string.badges_duration_indebted_title), text(page, R.id.debt_correlated_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.debt_correlated_layout).getVisibility());

        // a badge tap shows its title and description
        RecyclerView badges = (RecyclerView) page.findViewById(R.id.layout_rewards);
        assertEquals(View.VISIBLE, badges.getVisibility());
        View first = badges.getChildAt(0);
        // A touch gesture at the centre of the first badge cell, so the list's own touch handling
        // receives it.
        tap(badges, first.getLeft() + first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
        // The first cell is expected to show the night's first stored badge.
        Badges badge = night.getBadges().get(0);
        ApplicationController app = ApplicationController.getInstance();
        assertEquals(app.getStringResourceByName(badge.getTitle()), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.confirm_title));
        assertEquals(app.getStringResourceByName(badge.getDescription()), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.confirm_text));

        // "add data" opens the night entry
        page.findViewById(R.id.add_data).performClick();
        assertEquals(AlarmAlertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // swiping back a day: yesterday's title, tab and night
        pager.setCurrentItem(START + today - 1);
        // today + 6 is yesterday modulo 7; when today is Monday, yesterday is the previous week's
        // Sunday, tab 6.
        assertTrue(activity.getToolbar().getTitle().toString().startsWith(dayName(today + 6)));
        assertTrue(tabs.getChildAt((today + 6) % 7).isSelected());
        assertUnderlined(activity, tabs, (today + 6) % 7);
        // Yesterday's night was recorded with waking feeling 2.
        assertEquals(smileys[2], text(page(activity, pager), R.id.getup_feeling_value));

        // tapping a tab shows that day of the shown week: today's
        tabs.getChildAt(today).performClick();
        // Only position % 7 is checked: when today is Monday, the shown day is the previous week's
        // Sunday, and that week's Monday is START - 7, not START.
        assertEquals(today, pager.getCurrentItem() % 7);
        assertTrue(tabs.getChildAt(today).isSelected());
        assertTrue(activity.getToolbar().getTitle().toString().startsWith(dayName(today)));
        assertUnderlined(activity, tabs, today);
    }

    // (4) days before the installation, and the tabs at the edge of a week
    @Test
    public void dailyBrowserBeforeInstallationAndAtTheWeekEdge() {
        // No nights are recorded here, so every page relies on installation dates alone.
        MainActivity activity = openDailyBrowser();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // the Sunday of the week six weeks ago
        pager.setCurrentItem(START - 36);
        View page = page(activity, pager);
        // Six weeks back is before the installation set 30 days ago, so these values show the
        // undefined text instead of hours.
        for (int id : new int[]{R.id.asleep_real_hour, R.id.getup_scheduled_hour, R.id.sleep_duration_hour, R.id.day_deficit_hour})
            assertEquals(context.getString(R.string.hour_minute_undefined), text(page, id));
        assertEquals(View.GONE, page.findViewById(R.id.add_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.debt_correlated_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rewars_weekly).getVisibility());

        // Monday's tab goes back to that week's Monday, not on to the next one
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0).performClick();
        // START - 42 is six days back from the shown Sunday at START - 36; the following Monday
        // would be START - 35.
        assertEquals(START - 42, pager.getCurrentItem());
    }

    private static void tap(View view, float x, float y) {
        // Down and up at the same point 50 ms apart, dispatched to the view itself, then 100 ms of
        // looper time for the click handling.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Records last week, Monday to Sunday, with its badges: the "nice" feeling four times, "happy" three. */
    private DateTime recordLastWeek(int days) {
        // Last week's Monday; night day then ends on day 0 to days - 1 from it.
        DateTime monday = Nights.monday().minusWeeks(1);
        // days must be at least 1: the last night recorded here is dereferenced after the loop.
        DailyData sunday = null;
        for (int day = 0; day < days; day++) {
            sunday = Nights.night(monday.plusDays(day), 3);
            // Feeling value 3 on the first four days and 4 on the rest, so seven days give four
            // and three, six days four and two.
            ObtainedBadgesDao.getInstance().insertFeelingsFrom(sunday, day < 4 ? 3 : 4, sunday.getReal_waking_at());
            // Quality value 2 on every recorded day, which makes it the most frequent badge.
            ObtainedBadgesDao.getInstance().insertQualityFrom(sunday, 2, sunday.getReal_waking_at());
        }
        // One average-duration badge, taken from the last night recorded.
        ObtainedBadgesDao.getInstance().insertSleepAverageDurationFrom(sunday, 0, sunday.getReal_waking_at());
        return monday;
    }

    // (5)
    @Test
    public void weeklyReportOpensOnceWhenAWeekIsFinished() {
        DateTime monday = recordLastWeek(7);
        MainActivity activity = start();
        // The report is expected to have replaced the dashboard within these 3 s.
        idle(3000);
        assertTrue(shown(activity) instanceof WeeklyReportDataFragment);
        View root = shown(activity).getView();

        // Day and month names are built with the same Utils helpers the title format uses, for
        // last week's Monday and Sunday.
        String from = monday.getDayOfMonth() + " " + Utils.getMonthFromOrdinal(context, monday.getMonthOfYear());
        DateTime sunday = monday.plusDays(6);
        String to = sunday.getDayOfMonth() + " " + Utils.getMonthFromOrdinal(context, sunday.getMonthOfYear());
        assertEquals(context.getString(R.string.weekly_title_format, from, to), text(root, R.id.weekly_title));
        // Every night has the same hours, so the weekly averages equal a single night's values.
        assertEquals("7 h 30", text(root, R.id.weekly_average_duration_hour));
        assertEquals("1 h 30", text(root, R.id.weekly_deficit_hour));
        assertEquals("23 h 00", text(root, R.id.weekly_asleep_average_hour));
        assertEquals("6 h 30", text(root, R.id.weekly_getup_average_hour));
        assertEquals(context.getString(R.string.badges_duration_indebted_body), text(root, R.id.average_duration_correlated_text));
        assertEquals(context.getString(R.string.badges_duration_indebted_title), text(root, R.id.debt_correlated_title));

        // the most frequent badges: quality, then feeling
        ViewGroup badges = (ViewGroup) root.findViewById(R.id.layout_rewards_layout);
        ApplicationController app = ApplicationController.getInstance();
        assertEquals(2, badges.getChildCount());
        // Quality at index 2 was recorded seven times, feeling at index 3 four times, so quality
        // comes first.
        assertEquals(app.getStringResourceByName(BadgesDao.getInstance().getAllAverageSleepQuality().get(2).getDescription()),
                text(badges.getChildAt(0), R.id.badge_description));
        assertEquals(app.getStringResourceByName(BadgesDao.getInstance().getAllAverageFeeling().get(3).getDescription()),
                text(badges.getChildAt(1), R.id.badge_description));
        assertEquals(View.GONE, root.findViewById(R.id.layout_rewards_empty).getVisibility());

        // only once
        MainActivity again = start();
        idle(3000);
        assertTrue(shown(again) instanceof DashboardFragment);
    }

    // (5) a week whose Sunday has no waking is not finished
    @Test
    public void weeklyReportWaitsForTheSundayWaking() {
        // Six nights cover Monday to Saturday, leaving last week's Sunday with no waking.
        recordLastWeek(6);
        MainActivity activity = start();
        idle(3000);
        assertTrue(shown(activity) instanceof DashboardFragment);
    }
}
