package bradano.sommeildujeune.ui.dashboard;

import android.content.Context;
import android.preference.PreferenceManager;

import greendao.DailyData;

import java.lang.reflect.Field;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.DailyDataDaoHelper;

/**
 * Nights recorded in the database for the dashboard and report tests: each night scheduled from
 * 22:00 to 07:00 (9 h) and slept from 23:00 to 06:30 (7 h 30), so a deficit of 1 h 30.
 */
public final class Nights {

    private Nights() {
    }

    /**
     * An installed app a month ago, past its first-launch wizard, alarm at 07:00 every day until
     * the holidays in two months.
     */
    public static void installedLongAgo(Context context) throws ReflectiveOperationException {
        Preferences.setFirstLaunch(context, false);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("SDF:FirstDayInstallation", DateTime.now().minusDays(30).withTimeAtStartOfDay().getMillis()).commit();
        Field cached = Preferences.class.getDeclaredField("_installation_date");
        cached.setAccessible(true);
        cached.set(null, null);
        Preferences.setActiveAlarmHour(context, DateTime.now().withTime(7, 0, 0, 0).getMillis());
        Preferences.setUnactiveAlarmStartDate(context, DateTime.now().plusMonths(2).toDate());
    }

    public static DateTime monday() {
        return DateTime.now().withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
    }

    /**
     * Records the night that ends on the given day, woken with the given feeling (-1: none).
     */
    public static DailyData night(DateTime day, int feelingUponWaking) {
        DateTime noon = day.withTime(12, 0, 0, 0);
        DateTime eve = day.minusDays(1);
        DailyData data = new DailyData(null, DailyDataDaoHelper.getUid(noon.toDate()), noon.toDate(),
                eve.withTime(22, 0, 0, 0).toDate(), eve.withTime(23, 0, 0, 0).toDate(),
                day.withTime(7, 0, 0, 0).toDate(), day.withTime(6, 30, 0, 0).toDate(),
                3, feelingUponWaking, true, true, -1, 0);
        DailyDataDao.getInstance().getDao().insert(data);
        return data;
    }
}
