/*
 * Keeps the app's user settings in the default SharedPreferences: the install day, birthday and
 * username, the alarm sound and vibration, first-launch and help flags, alarm hours and period
 * dates, weekend options, and the last weekly data shown. Each value has a getter that reads one
 * key and falls back to a default, and a setter that writes through a put helper. Every put helper
 * ignores a null context and commits synchronously. Some values are also held in static fields,
 * which their setters update together with storage; a later getter returns the field without
 * reading storage again. The install day reads as the epoch day until insertFirstDayOfInstallation
 * has recorded it.
 */
package bradano.sommeildujeune;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.Years;

public class Preferences {

    /**
     * Install day truncated to its first hour, shared by every caller in the process; filled by
     * insertFirstDayOfInstallation or loaded on demand by the private getFirstDayOfInstallation.
     */
    private static DateTime         _installation_date  = null;

    /**
     * Storage keys: a getter and its setter must use the same key, and changing a key string
     * leaves values saved under the old key unread.
     */
    private static final String     _UNACTIVE_ALARM_END_DATE_KEY_   = "SDF:UnactiveAlarmEndDate:";

    private static final String     _UNACTIVE_ALARM_START_DATE_KEY_ = "SDF:UnactiveAlarmStartDate:";
    private static final String     _ACTIVE_ALARM_START_DATE_KEY_   = "SDF:ActiveAlarmStartDate:";
    private static final String     _ACTIVE_ALARM_END_DATE_KEY_     = "SDF:ActiveAlarmEndDate:";

    private static final String     _UNACTIVE_ALARM_HOUR_KEY_ = "SDF:UnactiveAlarmHour:";
    private static final String     _ACTIVE_ALARM_HOUR_KEY_ = "SDF:ActiveAlarmHour:";

    private static final String     _FIRST_LAUNCH_KEY_ = "SDF:FirstLaunch:";
    private static final String     _CURRENT_IS_ACTIVE_KEY_ = "SDF:IsCurrentlyActive:";
    private static final String     _FIRST_LAUNCH_KEY_HELP_KEY_ = "SDF:FirstLaunchHelp:";
    private static final String     _FIRST_LAUNCH_KEY_HELP_KEY_DASHBOARD_ = "SDF:FirstLaunchHelpDashboard:";

    private static final String     _DEFAULT_ALARM_ASSET_ = "SDF:DefaultAlarmAsset:";

    /**
     * Asset name that getDefaultAlarmAsset returns when no alarm asset has been stored.
     */
    private static final String     DEFAULT_ALARM = "alarm_beep_01.ogg";
    /**
     * Cached alarm asset; null means it has not been loaded or set yet in this process.
     */
    private static String           _alarm_value = null;

    private static final String     _DEFAULT_ALARM_VIBRATING_ = "SDF:DefaultAlarmVibrating:";
    /**
     * A Boolean object rather than a primitive, so that null can mean "not loaded yet";
     * getDefaultAlarmVibrating unboxes it on return.
     */
    private static Boolean          _alarm_vibrating = null;

    private static final String     _BIRTHDAY = "SDF:Birdthday:";

    private static final String     _USERNAME_ = "SDF:Username:";

    private static final String     _FIRST_INFORMATION_SET_ = "SDF:FirstInformationSet:";

    private static final String     _FIRST_DAY_INSTALLATION_ = "SDF:FirstDayInstallation";

    private static final String     _WEEKLY_DATA_SHOWED = "SDF:WeeklyDataShowed";
    /**
     * Cached weekly value; 0 doubles as "not loaded", so a stored 0 is read from storage again on
     * every call.
     */
    private static int sLastWeeklyDataShowed = 0;

    private static final String     _WEEKEND_DIFFERENT_ = "SDF:WeekendDifferent";
    private static final String     _WEEKEND_SATURDAY_ = "SDF:WeekendWithSatursday";

    /**
     * Cached start of the next period, with hour and minute cleared but seconds and milliseconds
     * kept from the stored value.
     */
    private static MutableDateTime  mDateTimeStartUnactiveDate = null;

    /**
     * Records the install day only when the stored millis are 0, which
     * getFirstDayOfInstallationMillis returns for a missing key, so repeated calls keep the first
     * value. The millisecond field keeps the current time's value, because only hour, minute and
     * second are reset.
     */
    public static void insertFirstDayOfInstallation(Context context) {
        if (context == null)
            return;

        if (Preferences.getFirstDayOfInstallationMillis(context) == 0) {
            MutableDateTime date_time = new MutableDateTime();
            boolean try_again = true;
            // Sets the day's first hour (0, or 1 where a daylight-saving change skips midnight) and
            // clears minute and second. An exception from a setter is caught and the same three
            // steps run again.
            while (try_again == true) {
                try {
                    date_time.setHourOfDay(date_time.toDateTime().withTimeAtStartOfDay().getHourOfDay());
                    date_time.setMinuteOfHour(0);
                    date_time.setSecondOfMinute(0);
                    try_again = false;
                } catch (Exception e) {
                }
            }
            // Storage is written before the field, so a later process that loads from storage sees
            // the same instant as this one.
            Preferences.putLong(context, _FIRST_DAY_INSTALLATION_, date_time.getMillis());
            _installation_date = date_time.toDateTime();
        }
    }

    /**
     * Reads storage only while the cache still holds 0, as noted at the field.
     */
    public static int getLastWeeklyDataShowed(Context context) {
        if (sLastWeeklyDataShowed == 0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            sLastWeeklyDataShowed = preferences.getInt(_WEEKLY_DATA_SHOWED, 0);
        }
        return sLastWeeklyDataShowed;
    }

    /**
     * Updates the cache first; with a null context only the cache changes, because putInt skips a
     * null context.
     */
    public static void setLastWeeklyDataShowed(Context context, int weeklyDataShowed) {
        sLastWeeklyDataShowed = weeklyDataShowed;
        Preferences.putInt(context, _WEEKLY_DATA_SHOWED, weeklyDataShowed);
    }

    /**
     * Loads the cache through the private overload, passing ApplicationController.getInstance() as
     * the context, and discards the Date it returns.
     */
    public static DateTime getFirstDayOfInstallation() {
        if (_installation_date == null) {
            Preferences.getFirstDayOfInstallation(ApplicationController.getInstance());
        }
        return _installation_date;
    }

    /**
     * Builds the date from the stored millis and sets hour and minute to 0. If a setter throws,
     * the catch leaves the untruncated instant in place; if nothing is stored, the millis are 0
     * and the result falls on the local day of the epoch.
     */
    private static Date getFirstDayOfInstallation(Context context) {
        if (_installation_date == null) {
            _installation_date = new DateTime(Preferences.getFirstDayOfInstallationMillis(context));
            try {
                MutableDateTime time = new MutableDateTime(_installation_date);
                time.setHourOfDay(0);
                time.setMinuteOfHour(0);
                _installation_date = time.toDateTime();
            } catch (Exception e) {
            }
        }
        return _installation_date.toDate();
    }

    /**
     * Returns 0 for a null context, null preferences or a missing key;
     * insertFirstDayOfInstallation relies on that 0 to mean "not yet recorded".
     */
    public static long getFirstDayOfInstallationMillis(Context context) {
        long res = 0;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                res = preferences.getLong(_FIRST_DAY_INSTALLATION_, 0);
            }
        }
        return res;
    }

    public static boolean getFirstInformationSet(Context context) {
        boolean res = false;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                res = preferences.getBoolean(_FIRST_INFORMATION_SET_, false);
            }
        }
        return res;
    }

    public static void setFirstInformationSet(Context context, boolean value) {
        putBoolean(context, _FIRST_INFORMATION_SET_, value);
    }

    /**
     * Whole years between the stored birthday and now; Years.yearsBetween drops partial years, so
     * one day before the 24th anniversary gives 23. With no birthday stored the millis are 0, so
     * the count runs from the epoch.
     */
    public static int getBirthdayDiff(Context context) {
        DateTime birthday = new DateTime(getBirthday(context));
        DateTime currently = new DateTime();
        return Years.yearsBetween(birthday, currently).getYears();
    }

    public static long getBirthday(Context context) {
        long res = 0;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                res = preferences.getLong(_BIRTHDAY, res);
            }
        }
        return res;
    }

    /**
     * Converts through toDate and stores the result as epoch millis under the same key as the Date
     * overload.
     */
    public static void setBirthday(Context context, MutableDateTime birthday) {
        setBirthday(context, birthday.toDate());
    }

    /**
     * A null birthday throws NullPointerException at getTime before anything is written.
     */
    public static void setBirthday(Context context, Date birthday) {
        putLong(context, _BIRTHDAY, birthday.getTime());
    }

    public static String getUsername(Context context) {
        String res = null;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                res = preferences.getString(_USERNAME_, null);
            }
        }
        return res;
    }

    public static void setUsername(Context context, String name) {
        putString(context, _USERNAME_, name);
    }

    /**
     * The cache is set even when the context is null and storage is skipped, so later reads in
     * this process still see the new value.
     */
    public static void setDefaultAlarmVibrating(Context context, boolean val) {
        _alarm_vibrating = val;
        putBoolean(context, _DEFAULT_ALARM_VIBRATING_, val);
    }

    public static void setDefaultAlarmAsset(Context context, String alarm) {
        _alarm_value = alarm;
        putString(context, _DEFAULT_ALARM_ASSET_, alarm);
    }

    /**
     * Storage is read only on the first call, defaulting to true. Until the value is cached, the
     * context must be non-null, because a null cache is unboxed on return.
     */
    public static boolean getDefaultAlarmVibrating(Context context) {
        if (context != null && _alarm_vibrating == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null)
                _alarm_vibrating = preferences.getBoolean(_DEFAULT_ALARM_VIBRATING_, true);
            }
        return _alarm_vibrating;
    }

    /**
     * With a null context and nothing cached, returns null; otherwise it loads once and defaults
     * to DEFAULT_ALARM.
     */
    public static String getDefaultAlarmAsset(Context context) {
        if (context != null && _alarm_value == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null)
                _alarm_value = preferences.getString(_DEFAULT_ALARM_ASSET_, DEFAULT_ALARM);
        }
        return _alarm_value;
    }

    /**
     * Compares against the effective asset, including the default, so passing DEFAULT_ALARM gives
     * true when nothing is stored; a null alarm gives false.
     */
    public static boolean isAlarmSetToGiven(Context context, String alarm) {
        return (alarm != null && alarm.equals(getDefaultAlarmAsset(context)));
    }

    public static void setFirstLaunch(Context context, boolean action) {
        putBoolean(context, _FIRST_LAUNCH_KEY_, action);
    }

    /**
     * Defaults to true both when the key is missing and when the context is null.
     */
    public static boolean isFirstLaunch(Context context) {
        boolean result = true;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null)
                result = preferences.getBoolean(_FIRST_LAUNCH_KEY_, true);
        }
        return result;
    }

    public static void setFirstLaunchHelp(Context context, boolean action) {
        putBoolean(context, _FIRST_LAUNCH_KEY_HELP_KEY_, action);
    }

    /**
     * Same defaulting as isFirstLaunch, but for the help flag.
     */
    public static boolean isFirstLaunchHelp(Context context) {
        boolean result = true;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null)
                result = preferences.getBoolean(_FIRST_LAUNCH_KEY_HELP_KEY_, true);
        }
        return result;
    }


    public static void setFirstLaunchHelpDashboard(Context context, boolean action) {
        putBoolean(context, _FIRST_LAUNCH_KEY_HELP_KEY_DASHBOARD_, action);
    }


    /**
     * Same defaulting to true, but for the dashboard help flag.
     */
    public static boolean isFirstLaunchHelpDashboard(Context context) {
        boolean result = true;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null)
                result = preferences.getBoolean(_FIRST_LAUNCH_KEY_HELP_KEY_DASHBOARD_, true);
        }
        return result;
    }

    public static void setCurrentlyActive(Context context, boolean action) {
        putBoolean(context, _CURRENT_IS_ACTIVE_KEY_, action);
    }


    /**
     * Defaults to true when the key is missing or the context is null.
     */
    public static boolean isCurrentlyActive(Context context) {
        boolean result = true;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null)
                result = preferences.getBoolean(_CURRENT_IS_ACTIVE_KEY_, true);
        }
        return result;
    }

    public static void setActiveAlarmHour(Context context, long val) {
        putLong(context, _ACTIVE_ALARM_HOUR_KEY_, val);
    }

    /**
     * A missing key yields the current time, so an unset hour cannot be told apart from one stored
     * as "now"; a null context also gives the current time.
     */
    public static Date getActiveAlarmHour(Context context) {
        Date res;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            res = new Date(preferences.getLong(_ACTIVE_ALARM_HOUR_KEY_, System.currentTimeMillis()));
        } else {
            res = new Date();
        }
        return res;
    }

    public static void setUnactiveAlarmHour(Context context, long val) {
        putLong(context, _UNACTIVE_ALARM_HOUR_KEY_, val);
    }

    /**
     * Same fallback to the current time as getActiveAlarmHour, but under the unactive hour key.
     */
    public static Date getUnactiveAlarmHour(Context context) {
        Date res;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            res = new Date(preferences.getLong(_UNACTIVE_ALARM_HOUR_KEY_, System.currentTimeMillis()));
        } else {
            res = new Date();
        }
        return res;
    }

    public static void setActiveAlarmStartDate(Context context, long val) {
        putLong(context, _ACTIVE_ALARM_START_DATE_KEY_, val);
    }

    /**
     * Reads the key written by setActiveAlarmStartDate; if it is missing, the result is the
     * current time.
     */
    public static Date getPeriodSetAlarmStartDate(Context context) {
        Date res;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            res = new Date(preferences.getLong(_ACTIVE_ALARM_START_DATE_KEY_, System.currentTimeMillis()));
        } else {
            res = new Date();
        }
        return res;
    }

    public static void setActiveAlarmEndDate(Context context, long val) {
        putLong(context, _ACTIVE_ALARM_END_DATE_KEY_, val);
    }

    /**
     * Reads the key written by setActiveAlarmEndDate, with the same current-time fallback.
     */
    public static Date getPeriodSetAlarmEndDate(Context context) {
        Date res;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            res = new Date(preferences.getLong(_ACTIVE_ALARM_END_DATE_KEY_, System.currentTimeMillis()));
        } else {
            res = new Date();
        }
        return res;
    }

    /**
     * Returns a copy of the date with hour and minute set to 0, keeping seconds and milliseconds.
     * If a setter throws, for instance when hour 0 does not exist that day, the fields already set
     * stay as they are.
     */
    private static MutableDateTime createDateTimeStartUnactiveDate(Date date) {
        MutableDateTime to_return = new MutableDateTime(date);
        try {
            to_return.setHourOfDay(0);
            to_return.setMinuteOfHour(0);
        } catch (Exception e) { }
        return to_return;
    }

    /**
     * Storage keeps the exact millis, while the cache gets the truncated copy; both read paths of
     * getNextPeriodAlarmStartDate therefore return the truncated form.
     */
    public static void setUnactiveAlarmStartDate(Context context, Date date) {
        putLong(context, _UNACTIVE_ALARM_START_DATE_KEY_, date.getTime());
        mDateTimeStartUnactiveDate = createDateTimeStartUnactiveDate(date);
    }

    /**
     * Returns the cache when set. Otherwise it reads storage (defaulting to now), truncates and
     * caches the result. With a null context it returns the current time untruncated and caches
     * nothing.
     */
    public static Date getNextPeriodAlarmStartDate(Context context) {
        if (mDateTimeStartUnactiveDate != null) {
            return mDateTimeStartUnactiveDate.toDate();
        } else {
            Date to_cache;
            if (context != null) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                to_cache = new Date(preferences.getLong(_UNACTIVE_ALARM_START_DATE_KEY_, System.currentTimeMillis()));
                mDateTimeStartUnactiveDate = createDateTimeStartUnactiveDate(to_cache);
                to_cache = mDateTimeStartUnactiveDate.toDate();
            } else {
                to_cache = new Date();
            }
            return to_cache;
        }
    }

    public static void setWeekendWithDifferentHour(Context context, boolean differentWeekend) {
        putBoolean(context, _WEEKEND_DIFFERENT_, differentWeekend);
    }

    /**
     * A missing key defaults to true, but a null context returns false.
     */
    public static boolean areWeekendWithDifferentHour(Context context) {
        if (context == null)
            return false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(_WEEKEND_DIFFERENT_, true);
    }

    public static void setSatursdayInWeekend(Context context, boolean differentWeekend) {
        putBoolean(context, _WEEKEND_SATURDAY_, differentWeekend);
    }

    /**
     * Same defaults as areWeekendWithDifferentHour: true for a missing key, false for a null
     * context.
     */
    public static boolean areSatursdayInWeekend(Context context) {
        if (context == null)
            return false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(_WEEKEND_SATURDAY_, true);
    }

    /**
     * All four put helpers share this pattern: a null context skips the write silently, and commit
     * blocks until the value is saved.
     */
    private static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private static void putInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    private static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    private static void putLong(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }
}
