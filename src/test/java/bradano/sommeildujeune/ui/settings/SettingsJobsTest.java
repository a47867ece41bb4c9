/*
 * Exercises the settings screens of MainActivity under Robolectric: the objectives report with its
 * periods, hours and countdown, the information, help and share rows, the advice screen and the
 * article screen. setUp clears the first-launch flags, sets the age to 15, builds the activity and
 * clears the intents it started, so that each later check of started activities only sees intents
 * from the test's own clicks. Screens open either through open, which loads the menu's fragment
 * the way the drawer does, or through tapRow, which sends a touch gesture to a settings row. After
 * each step 3 s of looper time run before the container fragment's views and the started intents
 * are read.
 */
package bradano.sommeildujeune.ui.settings;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import greendao.Article;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.HelpActivity;
import bradano.sommeildujeune.database.ArticleDao;
import bradano.sommeildujeune.ui.article.ArticleFragment;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.activities.ObjectiveActivity;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.objective.ObjectiveReportFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings rows (objectives report, information, help, share), the advice screen and the article
 * screen, opened in MainActivity as the drawer opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final ApplicationController app = ApplicationController.getInstance();
    private MainActivity main;

    @Before
    public void setUp() {
        Preferences.setFirstLaunch(app, false);
        Preferences.setFirstLaunchHelp(app, false);
        // Fifteen years and one month back keeps the age at 15 on any date, and the objectives
        // test's 510-minute bedtime offset depends on that age.
        Preferences.setBirthday(app, DateTime.now().minusYears(15).minusMonths(1).toDate());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // Drops intents the activity started while being set up, so getNextStartedActivity returns
        // only those started by the test.
        shadowOf(main).clearNextStartedActivities();
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment open(GlobalMenuEnum menu) {
        // The enum builds the fragment; its name serves as the transaction tag.
        main.loadSubFragment(menu, GlobalMenuEnum.instantiateFrom(menu, null), menu.name());
        idle(3000);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView settingsRows() {
        assertTrue(open(GlobalMenuEnum.SETTINGS) instanceof SettingsFragment);
        return (RecyclerView) main.findViewById(R.id.rvSettings);
    }

    /**
     * Sends a down and an up 50 ms apart at the row's centre, so the list's item touch handling
     * fires; 3 s of looper time then covers any screen the tap loads.
     */
    private static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(3000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void objectivesShowThePeriodsTheirHoursAndTheNextPeriod_andEditOpensTheWizard() {
        DateTime now = DateTime.now();
        DateTime wake = now.withTime(7, 30, 0, 0), restWake = now.withTime(9, 30, 0, 0);
        Preferences.setCurrentlyActive(app, true);
        // Waking at 07:30 during the active period and at 09:30 during the rest period.
        Preferences.setActiveAlarmHour(app, wake.getMillis());
        Preferences.setUnactiveAlarmHour(app, restWake.getMillis());
        // The active period runs from yesterday to five days ahead and rest starts six days ahead,
        // so now lies inside the active period.
        Preferences.setActiveAlarmStartDate(app, now.minusDays(1).getMillis());
        Preferences.setActiveAlarmEndDate(app, now.plusDays(5).getMillis());
        Preferences.setUnactiveAlarmStartDate(app, now.plusDays(6).toDate());

        // Row 0 is the objectives report.
        tapRow(settingsRows(), 0);
        Fragment report = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(report instanceof ObjectiveReportFragment);
        View active = report.getView().findViewById(R.id.active_layout);
        View rest = report.getView().findViewById(R.id.unactive_layout);
        assertEquals("Période d'activité", text(active, R.id.title));
        assertEquals("Période de repos", text(rest, R.id.title));
        // wake-up and bedtime (age 15: 8 h 30 of sleep): 23:00 and 01:00, an hour off on a clock-change day
        assertEquals("07:30", text(active, R.id.active_hour));
        // 510 minutes is 8 h 30: 07:30 minus 8 h 30 gives 23:00 the day before, and 09:30 gives
        // 01:00.
        assertEquals(wake.minusMinutes(510).toString("HH:mm"), text(active, R.id.getup_hour));
        assertEquals("09:30", text(rest, R.id.active_hour));
        assertEquals(restWake.minusMinutes(510).toString("HH:mm"), text(rest, R.id.getup_hour));
        // Only the period that holds now is marked current.
        assertEquals(View.VISIBLE, active.findViewById(R.id.current).getVisibility());
        assertEquals(View.GONE, rest.findViewById(R.id.current).getVisibility());
        // The rest period's start date is shown with a two-digit day of the month.
        assertTrue(text(rest, R.id.date).contains(String.format("%02d", now.plusDays(6).getDayOfMonth())));
        // The next period starts at midnight (hour and minute cleared), 6 days from now: more than 5.5 days
        // ahead (before noon, give or take a clock change on the way) rounds to 6.
        long ahead = now.plusDays(6).withHourOfDay(0).withMinuteOfHour(0).getMillis() - now.getMillis();
        assertEquals("Votre prochaine période (repos) débutera dans " + (ahead > 5.5 * 86400000L ? 6 : 5) + " jour(s)",
                text(report.getView(), R.id.next_programmation));

        report.getView().findViewById(R.id.edit).performClick();
        idle(100);
        // The wizard is started for a result, so it is read from the for-result queue.
        Intent wizard = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ObjectiveActivity.class.getName(), wizard.getComponent().getClassName());
    }

    @Test
    public void objectivesOutsideTheSetPeriodMarkTheCurrentStateCurrent() {
        Preferences.setCurrentlyActive(app, true);
        // With the active period ended two days ago, now falls in no set period, and the
        // currently-active flag alone makes the active layout current.
        Preferences.setActiveAlarmStartDate(app, DateTime.now().minusDays(9).getMillis());
        Preferences.setActiveAlarmEndDate(app, DateTime.now().minusDays(2).getMillis());

        tapRow(settingsRows(), 0);
        View report = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(View.VISIBLE, report.findViewById(R.id.active_layout).findViewById(R.id.current).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.unactive_layout).findViewById(R.id.current).getVisibility());
        assertEquals("Vous n'avez pas défini de période (actuellement active)", text(report, R.id.next_programmation));
    }

    @Test
    public void settingsRowsOpenInformationHelpAndShare() {
        RecyclerView rows = settingsRows();
        idle(1000);
        // Four rows, labelled in the order of the settings string array.
        assertEquals(4, rows.getChildCount());
        String[] labels = main.getResources().getStringArray(R.array.settings);
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], text(rows.getChildAt(i), R.id.tvLabel));
        }

        tapRow(rows, 1);
        Fragment info = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(info instanceof InformationFragment);
        assertTrue(text(info.getView(), R.id.content).startsWith("Sommeil du jeune"));

        // The information screen replaced the settings list in the container, so the list is
        // opened again before the next taps.
        rows = settingsRows();
        tapRow(rows, 2);
        // Help is a separate activity, not a fragment in the container.
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapRow(rows, 3);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share goes through a chooser; the wrapped send intent's text must hold the app's package
        // id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=bradano.sommeildujeune"));
    }

    @Test
    public void adviceShowsItsText() {
        Fragment advice = open(GlobalMenuEnum.SETTINGS_ADVICE);
        assertTrue(advice instanceof AdviceFragment);
        String content = text(advice.getView(), R.id.content);
        assertTrue(content.startsWith("Conseils pour bien dormir"));
        assertTrue(content.contains("écrans"));
    }

    private int menuIcon() {
        // Resource id the toolbar's navigation icon was created from, used to tell the red-flag
        // variant from the plain one.
        return shadowOf(main.getToolbar().getNavigationIcon()).getCreatedFromResId();
    }

    @Test
    public void articleShowsTheOldestUnreadMarksItReadAndSharesItsLink() throws Exception {
        // The red-flag icon is expected while the article is unread; it must turn plain once the
        // article is read.
        assertEquals(R.drawable.ic_menu_white_red_flag, menuIcon());
        Article oldest = null;
        // Finds the stored article with the earliest creation date; with a strict before, the
        // first of equal dates is kept.
        for (Object stored : ArticleDao.getInstance().getDao().loadAll()) {
            if (oldest == null || ((Article) stored).getCreatedAt().before(oldest.getCreatedAt())) oldest = (Article) stored;
        }

        Fragment article = open(GlobalMenuEnum.ARTICLE);
        assertTrue(article instanceof ArticleFragment);
        // Polls up to 100 rounds, 50 ms of real sleep plus 50 ms of looper time each, until the
        // title is filled; on timeout the assertions below fail.
        for (int wait = 0; wait < 100 && text(article.getView(), R.id.title).isEmpty(); wait++) {
            Thread.sleep(50);
            idle(50);
        }
        // Stored title and content are HTML, so they are compared as rendered text.
        assertEquals(Html.fromHtml(oldest.getTitle()).toString(), text(article.getView(), R.id.title));
        assertEquals(Html.fromHtml(oldest.getContent()).toString(), text(article.getView(), R.id.content));
        assertEquals(View.GONE, article.getView().findViewById(R.id.article_empty).getVisibility());
        for (int wait = 0; wait < 100 && menuIcon() != R.drawable.ic_menu_white; wait++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(R.drawable.ic_menu_white, menuIcon());
        // Reloaded from the DAO, so the read date must have been stored, not only set on an object
        // in memory.
        assertNotNull(((Article) ArticleDao.getInstance().getDao().load(oldest.getId())).getDate_read());

        // Clears anything started while the article loaded, so the next started intent comes from
        // the share click.
        shadowOf(main).clearNextStartedActivities();
        article.getView().findViewById(R.id.buttonShareArticle).performClick();
        idle(100);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(oldest.getLink(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
