/*
 * Robolectric tests of the database layer and the rules built on it. They cover badge seeding,
 * badges earned for a night and for a week's sleep debt, article reading, activity counts, the
 * create, update and delete methods of the DAOs, day rebuilding, and two Preferences and logging
 * checks. Helpers create DailyData rows through DailyDataDao as the app does, overwrite the
 * private installation date of Preferences through reflection, and fill the current week with a
 * chosen debt. Badge tests then call updateBadgesAfterFinalSet on a day and read back what
 * ObtainedBadgesDao stored for it.
 */
package bradano.sommeildujeune.database;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import greendao.Article;
import greendao.Badges;
import greendao.DailyData;
import greendao.ObtainedBadges;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReport;

@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    /**
     * The application singleton, used as the context for the DAOs and the preferences.
     */
    private final ApplicationController app = ApplicationController.getInstance();

    /** Badge ids of the night's obtained badges. */
    private static Set<Integer> badgeIds(DailyData data) {
        // Collects the ids into a set, so the order is ignored and repeated ids count once.
        Set<Integer> ids = new HashSet<>();
        for (ObtainedBadges badge : ObtainedBadgesDao.getInstance().getbadgesFrom(data)) ids.add(badge.getBadge_id());
        return ids;
    }

    /** A day after today that is not a Sunday, at 7:00, as the app creates it. */
    private DailyData comingWeekday(int activity, int feeling) {
        // Two days ahead keeps the day after tomorrow, and a Sunday is moved to the Monday after
        // it.
        DateTime waking = new DateTime().plusDays(2).withTime(7, 0, 0, 0);
        if (waking.getDayOfWeek() == DateTimeConstants.SUNDAY) waking = waking.plusDays(1);
        return DailyDataDao.getInstance().getOrCreateDataForCurrentDay(app, activity, feeling, waking.toMutableDateTime());
    }

    private static void installedOn(DateTime day) throws Exception {
        // The installation date is a private static field, so it is set through reflection on a
        // null target.
        Field field = Preferences.class.getDeclaredField("_installation_date");
        field.setAccessible(true);
        field.set(null, day);
    }

    /**
     * Records every night of the current week (Monday to Sunday): scheduled 22:00 to 7:00, slept
     * debt minutes less than that.
     */
    private List<DailyData> recordWeek(int debt) {
        // The Monday of the current week at 7:00 is the first waking. Each night is scheduled 9
        // hours, from 22:00 the evening before. The real bedtime is 540 minus debt minutes before
        // waking; a debt of -150 gives 690 minutes, a bedtime of 19:30 and 2.5 hours more sleep
        // than scheduled.
        DateTime monday = new DateTime().withDayOfWeek(DateTimeConstants.MONDAY).withTime(7, 0, 0, 0);
        List<DailyData> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DateTime waking = monday.plusDays(i);
            DailyData day = DailyDataDao.getInstance().getOrCreateDataForCurrentDay(app, -1, 5, waking.toMutableDateTime());
            day.setScheduled_bedtime_at(waking.minusHours(9).toDate());
            day.setScheduled_waking_at(waking.toDate());
            day.setReal_bedtime_at(waking.minusMinutes(9 * 60 - debt).toDate());
            day.setReal_waking_at(waking.toDate());
            // update writes the edited times back to the stored row.
            day.update();
            week.add(day);
        }
        return week;
    }

    /** The duration badge (0..3) that the Sunday waking gives, -1 for none. */
    private static int durationBadgeOfSunday(DailyData sunday) {
        // The second argument is the day's previous activity index, with -1 meaning none. The
        // rules test below passes 0 after changing the activity away from 0.
        sunday.updateBadgesAfterFinalSet(new Date(), -1);
        int found = -1;
        for (ObtainedBadges badge : ObtainedBadgesDao.getInstance().getbadgesFrom(sunday)) {
            // If several duration badges were found, the last one in the list is returned.
            if (badge.getBadge_type_ordinal() == BadgesDao.BadgetType.AVERAGE_SLEEP_DURATION.ordinal()) found = badge.getBadge_id();
        }
        return found;
    }

    // (1)
    @Test
    public void startUpSeedsTheBadgesOnce() {
        // a second start on the same database
        DatabaseManager.getInstance().startSession(app);

        List<Badges> badges = DatabaseManager.getInstance().getSession().getBadgesDao().loadAll();
        // Twenty-three badges with as many distinct ids show that the second session start added
        // no duplicates.
        assertEquals(23, badges.size());
        Set<Integer> ids = new HashSet<>();
        for (Badges badge : badges) {
            ids.add(badge.getBadge_id());
            // each badge's art, obtained and not, and its texts are there
            assertNotEquals(0, badge.getLogoDrawable());
            // Each badge has two different non-zero drawables.
            assertNotEquals(badge.getLogoDrawable(), badge.getLogoUnobtainedDrawable());
            assertNotEquals(0, badge.getLogoUnobtainedDrawable());
            // A resource lookup that returns something other than the key itself shows that the
            // title and description strings exist.
            assertNotEquals(badge.getTitle(), app.getStringResourceByName(badge.getTitle()));
            assertNotEquals(badge.getDescription(), app.getStringResourceByName(badge.getDescription()));
        }
        assertEquals(23, ids.size());
    }

    // (2)
    @Test
    public void aNightGivesItsFeelingQualityAndTenthActivityBadges() {
        DailyData night = comingWeekday(2, 3);
        // A stored count of 9 for activity 2 makes this night the tenth, which earns the activity
        // badge.
        ActivityCountsDao.getInstance().commitActivityCount(2, 9);
        DateTime waking = new DateTime(night.getScheduled_waking_at());
        night.setReal_bedtime_at(waking.minusHours(8).toDate());
        night.setReal_waking_at(waking.toDate());
        night.setFeelings_upon_waking(4);

        night.updateBadgesAfterFinalSet(new Date(), -1);

        // feeling 3 "agréable" (12), waking 4 "guépard" (8), third activity "Télévision" (16)
        Set<Integer> expected = new HashSet<>(Arrays.asList(12, 8, 16));
        assertEquals(expected, badgeIds(night));
        assertEquals("badges_activity_couch_title", BadgesDao.getInstance().findByGuid(16).getTitle());
        // the count starts again for the next ten
        assertEquals(0, ActivityCountsDao.getInstance().getActivityCountForActivity(2).getCount());
    }

    // (3)
    @Test
    public void aSundayWakingGivesTheDurationBadgeOfTheWeeksDebt() throws Exception {
        // An installation three weeks back keeps the current week from being the installation
        // week, in which no duration badge is given.
        installedOn(new DateTime().minusWeeks(3));
        List<DailyData> week = recordWeek(-150);

        // A debt of -150 minutes lies below the -121 threshold, so it earns badge 3.
        assertEquals(3, durationBadgeOfSunday(week.get(6)));

        // the weekly report shows that badge's text and the same title
        WeeklyReport report = WeeklyReport.create(new DateTime(week.get(0).getScheduled_waking_at()).withTimeAtStartOfDay());
        FrameLayout layout = new FrameLayout(app);
        TextView text = new TextView(app), title = new TextView(app), body = new TextView(app);
        report.setAverageCorrelatedText(layout, text);
        report.setDebt(layout, title, body);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(app.getString(R.string.badges_duration_hypersomniaque_body), text.getText().toString());
        assertEquals(app.getString(R.string.badges_duration_hypersomniaque_title), title.getText().toString());
    }

    // (4)
    @Test
    public void articlesAreStoredOnceAndTheOldestUnreadIsReadFirst() {
        // Starting the session again keeps the three seeded articles, and the latest article is
        // the oldest one.
        DatabaseManager.getInstance().startSession(app);
        assertEquals(3, ArticleDao.getInstance().findAll().size());
        assertEquals("Pourquoi dormir ?", app.getLatestArticle().getTitle());

        Preferences.setFirstLaunch(app, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle(100);
        // the menu icon carries the red flag
        assertEquals(R.drawable.ic_menu_white_red_flag, shadowOf(activity.getToolbar().getNavigationIcon()).getCreatedFromResId());

        activity.loadSubFragment(GlobalMenuEnum.ARTICLE, GlobalMenuEnum.instantiateFrom(GlobalMenuEnum.ARTICLE, null), "Article");
        greendao.ArticleDao dao = DatabaseManager.getInstance().getSession().getArticleDao();
        // loadSubFragment does not mark the article as read synchronously, so the loop polls every
        // 50 ms for up to 5 seconds until a read date appears.
        for (int i = 0; i < 100 && dao.queryBuilder().where(greendao.ArticleDao.Properties.Date_read.isNotNull()).count() == 0; i++) {
            idle(50);
        }
        idle(100);

        List<Article> read = dao.queryBuilder().where(greendao.ArticleDao.Properties.Date_read.isNotNull()).list();
        assertEquals(1, read.size());
        assertEquals("Pourquoi dormir ?", read.get(0).getTitle());
        assertEquals("Pourquoi dormir ?", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertFalse(app.isLatestArticleToRead());
        // Once read, the menu icon returns to the plain one.
        assertEquals(R.drawable.ic_menu_white, shadowOf(activity.getToolbar().getNavigationIcon()).getCreatedFromResId());
        // the next one to read is the next oldest
        assertEquals("Les écrans et le coucher", ArticleDao.getInstance().getLatestArticleToRead().getTitle());
    }

    // Rules

    @Test
    public void anActivityBadgeComesOnlyOnTheTenthNightAndAChangedChoiceGivesItsCountBack() {
        DailyData night = comingWeekday(0, 5);
        // A count of 8 makes this night the ninth, so no badge is given and the count only rises
        // to 9.
        ActivityCountsDao.getInstance().commitActivityCount(0, 8);
        night.setReal_bedtime_at(new DateTime(night.getScheduled_waking_at()).minusHours(8).toDate());
        night.setReal_waking_at(night.getScheduled_waking_at());

        night.updateBadgesAfterFinalSet(new Date(), -1);
        assertTrue(badgeIds(night).isEmpty());
        assertEquals(9, ActivityCountsDao.getInstance().getActivityCountForActivity(0).getCount());

        // the same night, its activity changed from 0 to 4
        night.setActivity_index(4);
        // Passing the old activity 0 takes its count back to 8 and gives the new activity 4 a
        // count of 1.
        night.updateBadgesAfterFinalSet(new Date(), 0);
        assertEquals(8, ActivityCountsDao.getInstance().getActivityCountForActivity(0).getCount());
        assertEquals(1, ActivityCountsDao.getInstance().getActivityCountForActivity(4).getCount());
        assertTrue(badgeIds(night).isEmpty());
    }

    @Test
    public void theDurationBadgeFollowsTheWeeklyReportThresholdsAndSkipsTheInstallationWeek() throws Exception {
        installedOn(new DateTime().minusWeeks(3));
        List<DailyData> week = recordWeek(0);
        DailyData sunday = week.get(6);
        WeeklyReport report = WeeklyReport.create(new DateTime(week.get(0).getScheduled_waking_at()).withTimeAtStartOfDay());
        TextView title = new TextView(app);
        // Each pair holds a weekly debt in minutes and the expected duration badge, which is also
        // the index into DEBTS_TITLE. The pairs show the limits: -121 gives 3, -120 and -61 give
        // 2, -60 and 59 give 1, and 60 gives 0.
        int[][] debts = {{-121, 3}, {-120, 2}, {-61, 2}, {-60, 1}, {59, 1}, {60, 0}};
        for (int[] debt : debts) {
            recordWeek(debt[0]);
            assertEquals("debt " + debt[0], debt[1], durationBadgeOfSunday(sunday));
            report.setDebt(new FrameLayout(app), title, new TextView(app));
            assertEquals(app.getString(DailyData.DEBTS_TITLE[debt[1]]), title.getText().toString());
        }

        // in the week the app was installed, no duration badge is given
        installedOn(new DateTime(week.get(2).getScheduled_waking_at()));
        // The Sunday's first stored badge is deleted, so the next check sees only what the new
        // call adds.
        ObtainedBadgesDao.getInstance().getbadgesFrom(sunday).get(0).delete();
        assertEquals(-1, durationBadgeOfSunday(sunday));
    }

    @Test
    public void theCurrentWeeksBadgesLeaveOutOtherWeeks() {
        DailyData day = comingWeekday(-1, 5);
        DateTime now = new DateTime();
        ObtainedBadgesDao badges = ObtainedBadgesDao.getInstance();
        // Of three badges dated 8 days back, 8 days ahead and now, only the one dated now belongs
        // to the current week.
        badges.insertQualityFrom(day, 0, now.minusDays(8).toDate());
        badges.insertActivityFrom(day, 0, now.plusDays(8).toDate());
        badges.insertFeelingsFrom(day, 0, now.toDate());

        List<Badges> week = badges.findForCurrentWeek();
        assertEquals(1, week.size());
        assertEquals(9, week.get(0).getBadge_id());
    }

    @Test
    public void aFirstLaunchOnADayWithoutMidnightRecordsTheDaysFirstHour() throws Exception {
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone saoPaulo = DateTimeZone.forID("America/Sao_Paulo");
        try {
            // on 15 October 2017 the clocks of Sao Paulo went from 0:00 to 1:00
            DateTimeZone.setDefault(saoPaulo);
            // The clock is fixed at 9:00 on that day, so "today" is the day whose midnight does
            // not exist.
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2017, 10, 15, 9, 0, saoPaulo).getMillis());
            // Clearing the preferences makes the installation day be computed afresh.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            // The call runs on a daemon thread with a 10-second join, so a hang fails the isAlive
            // check instead of blocking the run.
            Thread firstLaunch = new Thread(() -> Preferences.insertFirstDayOfInstallation(app));
            firstLaunch.setDaemon(true);
            firstLaunch.start();
            firstLaunch.join(10000);
            assertFalse(firstLaunch.isAlive());
            // The stored first hour of the day is 1:00, the first time that existed that day.
            assertEquals(new DateTime(2017, 10, 15, 1, 0, saoPaulo).getMillis(), Preferences.getFirstDayOfInstallation().getMillis());
        } finally {
            // The real clock and the default zone are restored even if an assertion fails, so
            // later tests see normal time.
            DateTimeUtils.setCurrentMillisSystem();
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void anErrorLoggedWithAPercentSignIsLoggedAsItIs() {
        // The message holds a percent sign. The test passes only if the Crashlytics-tagged log
        // line carries it unchanged after the "ERROR: " prefix.
        Timber.e(new IllegalStateException("disk 100% full"), "disk 100% full");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) logged |= item.msg.equals("ERROR: disk 100% full");
        assertTrue(logged);
    }

    @Test
    public void anActivityCountIsCreatedAndUpdatedByItsGuidAsNumberOrText() {
        Map<String, Object> params = new HashMap<>();
        // The guid is given as the number 3 on create and as the text "3" on update, and both
        // reach the same row.
        params.put("guid", 3);
        params.put(ActivityCountsDao.COUNT, 4);
        assertTrue(ActivityCountsDao.getInstance().create(params));
        params.put("guid", "3");
        params.put(ActivityCountsDao.COUNT, 5);
        assertTrue(ActivityCountsDao.getInstance().update(params));
        assertEquals(5, ActivityCountsDao.getInstance().findByGuid(3).getCount());
    }

    @Test
    public void aBadgeIdAlreadyStoredIsNotCreatedAgainAndIsUpdated() {
        Map<String, Object> params = new HashMap<>();
        // Badge 12 is already seeded, so create refuses it and the total stays 23, while update
        // renames it.
        params.put(BadgesDao.BADGE_ID, 12);
        params.put(BadgesDao.NAME, "aimable");
        assertFalse(BadgesDao.getInstance().create(params));
        assertEquals(23, BadgesDao.getInstance().getDao().count());
        assertTrue(BadgesDao.getInstance().update(params));
        assertEquals("aimable", BadgesDao.getInstance().findByGuid(12).getName());
    }

    @Test
    public void theObtainedBadgesDaoPreloadsCreatesUpdatesAndDeletesBadges() throws Exception {
        ObtainedBadgesDao obtained = ObtainedBadgesDao.getInstance();
        // org.json accepts the unquoted keys and single-quoted strings. Preloading an obtained
        // badge stores it in the badges table under id 30.
        assertTrue(obtained.preloadData(new JSONArray("[{NAME:'lève-tôt',TYPE:2,LOGO:'l',IMAGE:'i',BADGE_ID:30}]")));
        assertEquals("lève-tôt", BadgesDao.getInstance().findByGuid(30).getName());
        Map<String, Object> params = new HashMap<>();
        params.put(ObtainedBadgesDao.BADGE_ID, 31);
        assertTrue(obtained.create(params));
        // A second create with the same id is refused.
        assertFalse(obtained.create(params));
        params.put(ObtainedBadgesDao.NAME, "couche-tard");
        assertTrue(obtained.update(params));
        assertEquals("couche-tard", BadgesDao.getInstance().findByGuid(31).getName());
        assertTrue(obtained.delete(31));
        // After delete the badge can no longer be found by its id.
        assertNull(BadgesDao.getInstance().findByGuid(31));
    }

    @Test
    public void theSleepDataOfTomorrowIsTomorrows() {
        DailyData tomorrow = DailyDataDao.getInstance().getDailyDataForSleepTomorrow(app, -1, 5);
        // The day returned for tomorrow's sleep carries the uid computed from tomorrow's date.
        assertEquals(DailyDataDaoHelper.getUid(new DateTime().plusDays(1)), tomorrow.getUid());
    }

    @Test
    public void theDaysAreRebuiltUpToAnEndInNextJanuary() {
        DateTime now = new DateTime();
        // The days are rebuilt up to noon on 1 January of next year, and tomorrow then holds two
        // alarms.
        DailyDataDao.resetAndCreateFromNowTo(app, new MutableDateTime(now.getYear() + 1, 1, 1, 12, 0, 0, 0));
        DailyData tomorrow = DailyDataDao.getInstance().getDataForDay(new MutableDateTime(now.plusDays(1).withHourOfDay(12)));
        assertNotNull(tomorrow);
        assertEquals(2, AlarmsDao.getInstance().findByDailyData(tomorrow).size());
    }

    @Test
    public void aBadgeChosenAgainForADayCountsOnlyTheNewChoice() {
        DailyData day = comingWeekday(-1, 5);
        ObtainedBadgesDao badges = ObtainedBadgesDao.getInstance();
        List<Badges> qualities = BadgesDao.getInstance().getAllAverageSleepQuality();
        // Choosing quality 4 and then 3 for the same day leaves only 3 counted. Choosing -1 then
        // removes the day's quality badge, so no last average quality remains.
        badges.insertQualityFrom(day, 4, new Date());
        assertEquals(1, badges.getCount(qualities.get(4)));

        badges.insertQualityFrom(day, 3, new Date());
        assertEquals(0, badges.getCount(qualities.get(4)));
        assertEquals(1, badges.getCount(qualities.get(3)));
        // a waking without a feeling takes the day's quality badge away
        badges.insertQualityFrom(day, -1, new Date());
        assertEquals(0, badges.getCount(qualities.get(3)));
        assertNull(badges.getLastAverageQualitySleep());
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
