/*
 * Checks Utils against a TextView made on the Robolectric application and against the shadow
 * AlarmManager. The formatting test writes minute counts and date pairs into one view and reads
 * its text back. The glyph test checks that feelings 0 to 4 each show a different single character
 * and that out-of-range values do not. The alarm test arms two alarms per round and expects each
 * cancel helper to remove only the one sent to the alert receiver. JUnit makes a new instance per
 * test, so each test gets its own context and view.
 */
package bradano.sommeildujeune;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import bradano.sommeildujeune.manager.AlarmAlertBroadcastReceiver;
import bradano.sommeildujeune.manager.AlarmServiceBroadcastReciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsShellTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One view is shared by every call in a test; text() reads whatever the last Utils call wrote
     * into it.
     */
    private final TextView view = new TextView(context);

    private String text() {
        return view.getText().toString();
    }

    @Test
    public void durationsAndTimesOfDay() {
        Utils.setHourMinute(view, -90);
        // A negative count keeps its sign on the hour and shows the minutes without it: -90 gives
        // "-1 h 30".
        assertEquals("-1 h 30", text());
        Utils.setHourMinute(view, 455);
        assertEquals("7 h 35", text());
        // bedtimes past midnight are averaged above 1440 and wrap back
        Utils.setHourMinuteWithModulo(view, 1500);
        // 1500 minus 1440 leaves 60 minutes, so the text is "1 h 00".
        assertEquals("1 h 00", text());
        Utils.setHourMinuteWithModuloNeg(view, -60);
        // -60 wraps to 1440 - 60 = 1380 minutes, which is 23 h 00.
        assertEquals("23 h 00", text());

        DateTime bed = new DateTime(2016, 3, 1, 23, 15);
        // The pair crosses midnight, from 23:15 to 06:47 the next day, and still gives 452
        // minutes, that is 7 h 32.
        Utils.setDiffFromTo(view, bed.toDate(), bed.plusMinutes(452).toDate());
        assertEquals("7 h 32", text());
        // The result is the second time minus the first in minutes, so the argument order sets the
        // sign.
        assertEquals(-452, Utils.getDiff(bed.plusMinutes(452), bed));
        // A null end gives 0 rather than failing.
        assertEquals(0, Utils.getDiff(bed.toDate(), (Date) null));

        Utils.setDiffFromTo(view, null, bed.toDate());
        // A null start shows the "undefined" string instead of a time.
        assertEquals(context.getString(R.string.hour_minute_undefined), text());
        Utils.setHourMinute(view, (Date) null);
        assertEquals(context.getString(R.string.hour_minute_undefined), text());
    }

    @Test
    public void oneGlyphPerFeelingAndNoneOutside() {
        Set<String> glyphs = new HashSet<>();
        for (int feeling = 0; feeling <= 4; feeling++) {
            Utils.setSmiley(view, feeling);
            assertEquals(1, text().length());
            glyphs.add(text());
        }
        assertEquals(5, glyphs.size());
        // 5 is the stored "no feeling"; the chart marker clears anything longer than one glyph
        for (int none : new int[]{5, -1}) {
            Utils.setSmiley(view, none);
            assertNotEquals(1, text().length());
        }
    }

    @Test
    public void eachCancelHelperCancelsTheScheduledAlarm() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long later = System.currentTimeMillis() + 3600000L;
        // Each round arms both alarms again, because the round before removed both of them.
        for (int helper = 0; helper < 4; helper++) {
            // The alert alarm carries the "alarm_in_db" extra and uses request code 0, so each
            // cancel helper is expected to match it.
            Intent intent = new Intent(context, AlarmAlertBroadcastReceiver.class).putExtra("alarm_in_db", 7L);
            alarms.set(AlarmManager.RTC_WAKEUP, later, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            // A broadcast to the service receiver that no helper may touch. Each round checks it
            // is still the only alarm left.
            PendingIntent other = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmServiceBroadcastReciever.class), 0);
            alarms.set(AlarmManager.RTC_WAKEUP, later + 1000, other);
            assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
            switch (helper) {
                case 0: Utils.cancelCurrentAlarm(context); break;
                case 1: Utils.cancelCurrentNonPersistantAlarm(context); break;
                case 2: Utils.cancelAllAlarm(context); break;
                default: Utils.cancelSystemTime(context);
            }
            assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
            assertEquals(other, shadowOf(alarms).getNextScheduledAlarm().operation);
            // Removed by hand, so the next round again starts from zero and the count of two at
            // arming holds.
            alarms.cancel(other);
        }
    }
}
