/*
 * Helpers for daily records: they pin a date to noon or to its day start or end, encode a calendar
 * day as an integer uid (year times 1000 plus day of year), and derive a bedtime by subtracting an
 * age-dependent number of minutes from a wake-up time. Because both normalizing and uid encoding
 * drop the time of day, any two instants on the same day give the same key.
 */
package bradano.sommeildujeune.database;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;

public class DailyDataDaoHelper {

	static Date getDayFrom(Date date, int hour, int minute, int seconds) {
		
		MutableDateTime time = new MutableDateTime(date);
		
		time.setHourOfDay(hour);
		time.setMinuteOfHour(minute);
		time.setSecondOfMinute(seconds);

		return time.toDate();
	}

	static Date getDayNormalized(Date date) {
		
		MutableDateTime time = new MutableDateTime(date);
		
		time.setHourOfDay(12);
		time.setMinuteOfHour(0);
		time.setSecondOfMinute(0);
		time.setMillisOfSecond(0);

		return time.toDate();
	}

	public static Date getDayBegin(Date date) {
		
		// The start-of-day hour is usually 0, but Joda moves it later when a time-zone shift skips
		// midnight.
		return getDayFrom(date, new DateTime(date).withTimeAtStartOfDay().getHourOfDay(), 0, 0);
	}

	public static Date getDayEnd(Date date) {
		
		// The day end is 23:59:59, with the milliseconds left as they were.
		return getDayFrom(date, 23, 59, 59);
	}

	public static int getUid(Date date) {
		
		return getUid(new MutableDateTime(date));
	}

	public static int createUid(int year, int day) {
		
		// Day of year is at most 366, so it fits in three digits and yearFromUid and dayFromUid
		// invert this: year Y, day 45 gives Y*1000+45.
		return (year*1000 + day);
	}

	public static int yearFromUid(long uid) {
		
		return (int)(uid/1000);
	}

	public static int dayFromUid(long uid) {
		
		return (int)(uid%1000);
	}


	public static int getUid(MutableDateTime date) {
		
		int uid;
		String s_uid = createUid(date.getYear(), date.getDayOfYear())+"";

		try {
			
			uid = Integer.parseInt(s_uid);
			
			// Toujours sous la forme YYYYDDD
			// YYYY : année
			// DDD : jour de l'année
		}
		catch (Exception e) {
			uid = 0;
			e.printStackTrace();
		}
		
		return uid;
		
	}

	public static int getUid(DateTime date) {
		
		int uid;
		String s_uid = createUid(date.getYear(), date.getDayOfYear())+"";
		
		try {
			
			uid = Integer.parseInt(s_uid);
			
			// Toujours sous la forme YYYYDDD
			// YYYY : année
			// DDD : jour de l'année
		}
		catch (Exception e) {
			uid = 0;
			e.printStackTrace();
		}
		
		return uid;
		
	}

	public static int calculateDiffSleep() {
		int age = Preferences.getBirthdayDiff(ApplicationController.getInstance());
		
		// Example: an age of 15 falls in the second band, giving -510 minutes, so a 07:00 wake-up
		// yields a 22:30 bedtime.
		return (age<14 ? -540 : (14<=age && age<=15 ? -510 : (16<=age && age<=17 ? -480 : -450)));
	}

	public static void applySleepDateTimeFrom(MutableDateTime date) {

		date.addMinutes(calculateDiffSleep());
	}

	public static MutableDateTime getSleepDateTimeFrom(MutableDateTime wake_up_at) {
		
		// Copies first so the caller's wake-up time stays unchanged, unlike
		// applySleepDateTimeFrom, which shifts its argument.
		MutableDateTime wake_up = new MutableDateTime(wake_up_at);
		wake_up.addMinutes(calculateDiffSleep());
		return wake_up;
	}
}
