/*
 * Robolectric tests of the objectives wizard, the birthday screen and the help pager. They drive
 * these screens with clicks and synthetic touches, then check the stored Preferences, the rebuilt
 * DailyData rows, the started alarm service and the activity results. setUp puts the device in
 * 24-hour mode, stores a birthday and marks the help as seen, so the wizard opens without sending
 * the user to another screen. Helpers advance the main looper, turn a clock angle into a touch
 * point, search a view tree for visible text, and compute the contrast ratio of two colours.
 */
package bradano.sommeildujeune.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;

import greendao.DailyData;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.ui.drawer.GlobalMenuEnum;
import bradano.sommeildujeune.ui.profil.UserProfileFragment;
import bradano.sommeildujeune.manager.AlarmService;
import bradano.sommeildujeune.view.CheckBox;
import bradano.sommeildujeune.view.datepicker.DatePicker;
import bradano.sommeildujeune.view.pager.NonSwipeableViewPager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The objectives wizard (intro, radial wake-up clock, holidays and weekend, end of period), the birthday
 * screen and the help pager, driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectiveJobsTest {

    /**
     * The application singleton, used both as the context and as the target of shadowOf when
     * checking started services.
     */
    private final ApplicationController app = ApplicationController.getInstance();

    @Before
    public void setUp() {
        // The radial clock reads taps in 24-hour mode, which the hour values asserted below depend
        // on.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // With a birthday stored, the wizard does not open the birthday screen first, as the last
        // test shows.
        Preferences.setBirthday(app, new DateTime(2008, 3, 1, 12, 0).toDate());
        // With the help marked as seen, the wizard does not start HelpActivity.
        Preferences.setFirstLaunchHelp(app, false);
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void draw(View v) {
        // The bitmap needs at least 1x1, because Bitmap.createBitmap rejects a zero width or
        // height, which an unlaid-out view has.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the radial clock at a clock angle (0 = twelve o'clock), at a fraction of its half size. */
    static void tapClock(RadialPickerLayout clock, double degrees, double fraction) {
        draw(clock);
        // The radius is half the shorter side, so a fraction of 1 reaches the clock's edge.
        double half = Math.min(clock.getWidth(), clock.getHeight()) / 2.0;
        // Angles run clockwise from twelve, so x uses sine and y subtracts cosine, since screen y
        // grows downwards. For 180 degrees at 0.69, x is the centre and y is 0.69 of a radius
        // below it, the six o'clock or thirty-minute point. For 210 degrees at 0.51, x is 0.255 of
        // a radius left of the centre and y is 0.44 of a radius below it.
        float x = (float) (clock.getWidth() / 2.0 + Math.sin(Math.toRadians(degrees)) * half * fraction);
        float y = (float) (clock.getHeight() / 2.0 - Math.cos(Math.toRadians(degrees)) * half * fraction);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. The idle that follows lets
        // the picker react, for example by switching from hours to minutes.
        clock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    static boolean showsText(View v, String text) {
        // A matching TextView counts only if it is shown, meaning it and all its ancestors are
        // visible.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        // A leaf that is not a TextView, or a group with no matching descendant, yields false.
        return false;
    }

    /**
     * Contrast ratio of two colours, 1 to 21; text reads from 4.5 up.
     */
    private static double contrast(int a, int b) {
        // Each colour's relative luminance is found by linearising its sRGB channels and weighting
        // them. The ratio then puts the lighter over the darker, each plus 0.05. Black on white
        // gives 1.05 / 0.05 = 21, and equal colours give 1.
        double[] l = new double[2];
        int[] colors = {a, b};
        for (int i = 0; i < 2; i++) {
            int[] channels = {Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i])};
            double[] weights = {0.2126, 0.7152, 0.0722};
            for (int c = 0; c < 3; c++) {
                double v = channels[c] / 255.0;
                l[i] += weights[c] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
            }
        }
        return (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
    }

    /**
     * Clicks the wizard's next button and gives the page change 100 ms to run.
     */
    private static void next(Activity a) {
        a.findViewById(R.id.next).performClick();
        idle(100);
    }

    @Test
    public void wizardSavesObjectivesRebuildsDaysAndSchedulesTheAlarm() {
        ObjectiveActivity a = Robolectric.buildActivity(ObjectiveActivity.class).setup().get();
        NonSwipeableViewPager pager = (NonSwipeableViewPager) a.findViewById(R.id.pager);
        Button nextButton = (Button) a.findViewById(R.id.next);
        // first launch: the intro page
        assertEquals(0, pager.getCurrentItem());
        assertEquals("J'ai compris", nextButton.getText().toString());

        next(a);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(a.getString(R.string.next), nextButton.getText().toString());
        // the warning bar to wake at a regular hour: its text and its action read on it
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The warning bar is taken as the last child added to the content frame, drawn above the
        // wizard's own layout.
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(((TextView) bar.getChildAt(0)).getText().toString().contains("heure régulière"));
        int barColor = ((ColorDrawable) bar.getBackground()).getColor();
        // Both the message and the action text must reach a ratio of 4.5 against the bar's
        // background.
        assertTrue(contrast(((TextView) bar.getChildAt(0)).getCurrentTextColor(), barColor) >= 4.5);
        assertTrue(contrast(((TextView) bar.getChildAt(1)).getCurrentTextColor(), barColor) >= 4.5);
        RadialPickerLayout clock = (RadialPickerLayout) pager.findViewById(R.id.time_picker);
        tapClock(clock, 210, 0.51);   // inner circle at seven o'clock: 7 h
        tapClock(clock, 180, 0.69);   // the minutes then show: half past
        assertEquals(7, clock.getHours());
        assertEquals(30, clock.getMinutes());

        next(a);
        assertEquals(2, pager.getCurrentItem());
        ((CheckBox) a.findViewById(R.id.holidays_check)).performClick();
        CheckBox weekend = (CheckBox) a.findViewById(R.id.weekend_check);
        assertTrue(weekend.isChecked());
        weekend.performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.weekend_include_check)).isChecked());
        assertEquals(View.GONE, a.findViewById(R.id.warning_weekend).getVisibility());

        next(a);
        assertEquals(3, pager.getCurrentItem());
        // On the last page the button changes to the finish label, and the holidays end text is
        // shown.
        assertEquals(a.getString(R.string.finish), nextButton.getText().toString());
        assertTrue(showsText(pager, a.getString(R.string.objectives_period_finish_holidays)));
        idle(6000);   // the warning bar of page 1 has gone

        DatePicker picker = (DatePicker) a.findViewById(R.id.date_picker);
        DateTime today = DateTime.now();
        // DatePicker takes a zero-based month, hence the minus one. Today's date is refused, and
        // an error message keeps the wizard open.
        picker.setDate(today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
        next(a);
        assertFalse(a.isFinishing());
        assertTrue(showsText(a.getWindow().getDecorView(), "La date saisie doit être dans le futur"));

        // A date three days ahead is accepted, and the wizard finishes with RESULT_OK.
        DateTime end = today.plusDays(3);
        picker.setDate(end.getYear(), end.getMonthOfYear() - 1, end.getDayOfMonth());
        next(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(Preferences.isFirstLaunch(app));
        // Choosing holidays leaves the objectives inactive until the period ends.
        assertFalse(Preferences.isCurrentlyActive(app));
        assertFalse(Preferences.areWeekendWithDifferentHour(app));
        assertFalse(Preferences.areSatursdayInWeekend(app));
        DateTime wake = new DateTime(Preferences.getActiveAlarmHour(app));
        assertEquals(7, wake.getHourOfDay());
        assertEquals(30, wake.getMinuteOfHour());
        // The rest-period hour is 9:30, two hours after the chosen 7:30.
        DateTime restWake = new DateTime(Preferences.getUnactiveAlarmHour(app));
        assertEquals(9, restWake.getHourOfDay());
        assertEquals(30, restWake.getMinuteOfHour());
        // The period ends on the evening before the chosen date, at hour 23, and the next period
        // starts on the chosen date. For an end of today plus 3, the stored end is today plus 2 at
        // 23 h.
        DateTime endOfPeriod = new DateTime(Preferences.getPeriodSetAlarmEndDate(app));
        assertEquals(end.minusDays(1).toLocalDate(), endOfPeriod.toLocalDate());
        assertEquals(23, endOfPeriod.getHourOfDay());
        assertEquals(end.toLocalDate(), new DateTime(Preferences.getNextPeriodAlarmStartDate(app)).toLocalDate());

        // the coming days are rebuilt on the holidays hour (rest period: wake + 2 h), with their alarms
        DailyData tomorrow = DailyDataDao.getInstance().getDataForDay(new MutableDateTime(today.plusDays(1).withHourOfDay(12)));
        assertNotNull(tomorrow);
        DateTime scheduled = new DateTime(tomorrow.getScheduled_waking_at());
        assertEquals(9, scheduled.getHourOfDay());
        assertEquals(30, scheduled.getMinuteOfHour());
        assertFalse(tomorrow.getAlarms().isEmpty());

        // the alarm service is started, and it schedules the next alarm
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // Running the captured intent through the service, with flags 0 and start id 1, makes it
        // set an alarm in the shadow AlarmManager.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void wizardTurnedMidwayKeepsItsAnswers() {
        ActivityController<ObjectiveActivity> controller = Robolectric.buildActivity(ObjectiveActivity.class).setup();
        next(controller.get());
        RadialPickerLayout clock = (RadialPickerLayout) controller.get().findViewById(R.id.time_picker);
        tapClock(clock, 210, 0.51);   // 7 h
        tapClock(clock, 180, 0.69);   // half past
        // recreate tears the activity down and rebuilds it as on a rotation, keeping its saved
        // state.
        controller.recreate();
        ObjectiveActivity a = controller.get();
        next(a);   // back on the intro, as on every return
        // Only the hour is tapped again, at 240 degrees for 8 h. The minutes of 30 asserted below
        // were kept from before the recreation.
        tapClock((RadialPickerLayout) a.findViewById(R.id.time_picker), 240, 0.51);   // 8 h now
        next(a);
        ((CheckBox) a.findViewById(R.id.holidays_check)).performClick();
        next(a);
        DateTime end = DateTime.now().plusDays(3);
        ((DatePicker) a.findViewById(R.id.date_picker)).setDate(end.getYear(), end.getMonthOfYear() - 1, end.getDayOfMonth());
        next(a);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(Preferences.isCurrentlyActive(app));
        DateTime wake = new DateTime(Preferences.getActiveAlarmHour(app));
        assertEquals(8, wake.getHourOfDay());
        assertEquals(30, wake.getMinuteOfHour());
        // The day before the chosen end date has been rebuilt.
        assertNotNull(DailyDataDao.getInstance().getDataForDay(new MutableDateTime(end.minusDays(1).withHourOfDay(12))));
    }

    @Test
    public void birthdayIsSavedAndTheProfileShowsTheAge() {
        Preferences.setBirthday(app, new java.util.Date(0));
        BirthdayActivity a = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        // back and an empty date keep the screen open while no birthday is stored
        a.onBackPressed();
        a.findViewById(R.id.next).performClick();
        idle(100);
        assertFalse(a.isFinishing());

        // Fourteen years and ten days ago gives an age of 14, with the extra days keeping it clear
        // of the birthday itself.
        DateTime birthday = DateTime.now().minusYears(14).minusDays(10);
        ((DatePicker) a.findViewById(R.id.date_picker)).setDate(birthday.getYear(), birthday.getMonthOfYear() - 1, birthday.getDayOfMonth());
        a.findViewById(R.id.next).performClick();
        idle(100);
        assertTrue(a.isFinishing());
        assertEquals(birthday.toLocalDate(), new DateTime(Preferences.getBirthday(app)).toLocalDate());

        Preferences.setFirstLaunch(app, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.loadSubFragment(GlobalMenuEnum.PROFIL, UserProfileFragment.newInstance(), "PROFIL");
        // Three seconds let the profile list load and bind its rows before its text is searched.
        idle(3000);
        assertTrue(showsText(main.findViewById(R.id.rvUserProfile), "14 ans"));
    }

    @Test
    public void helpPagerOpensOnceOnFirstLaunchAndStepsThroughFivePages() {
        // With the help not yet seen, the wizard starts HelpActivity first.
        Preferences.setFirstLaunchHelp(app, true);
        ObjectiveActivity wizard = Robolectric.buildActivity(ObjectiveActivity.class).setup().get();
        assertEquals(HelpActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        idle(100);
        // Once HelpActivity has been created, the help counts as seen, so a new wizard starts
        // nothing.
        ObjectiveActivity again = Robolectric.buildActivity(ObjectiveActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());

        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        Button next = (Button) help.findViewById(R.id.next);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(showsText(pager, help.getString(R.string.tutorial_intro_title)));
        // Pages 1 to 3 show the next label, and page 4, the last of the five, shows the start
        // label.
        for (int page = 1; page <= 4; page++) {
            next(help);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(help.getString(page < 4 ? R.string.next : R.string.start), next.getText().toString());
        }
        assertTrue(showsText(pager, help.getString(R.string.tutorial_3_title)));
        // Back on the last page steps to page 3 and restores the next label. Two more clicks then
        // go to page 4 and finish with RESULT_OK.
        help.onBackPressed();
        idle(100);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(help.getString(R.string.next), next.getText().toString());
        next(help);
        next(help);
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
    }

    @Test
    public void wizardStartPageAndBackFollowTheFirstLaunch() {
        // during the first launch, without a birthday: the birthday screen opens, and back on the intro does nothing
        Preferences.setBirthday(app, new java.util.Date(0));
        ObjectiveActivity first = Robolectric.buildActivity(ObjectiveActivity.class).setup().get();
        assertEquals(BirthdayActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // During the first launch, back on the intro page leaves the wizard open.
        first.onBackPressed();
        assertFalse(first.isFinishing());

        // afterwards the wizard opens on the wake-up time, and back steps to the intro, then closes
        Preferences.setFirstLaunch(app, false);
        // After the first launch the wizard skips the intro page and opens on page 1.
        ObjectiveActivity later = Robolectric.buildActivity(ObjectiveActivity.class).setup().get();
        NonSwipeableViewPager pager = (NonSwipeableViewPager) later.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        later.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // A second back closes the wizard with RESULT_CANCELED, so no objectives are reported as
        // saved.
        later.onBackPressed();
        assertTrue(later.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(later).getResultCode());
    }
}
