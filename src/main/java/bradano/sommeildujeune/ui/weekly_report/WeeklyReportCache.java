/*
 * Keeps built weekly reports in memory and works out the latest week a report may be shown for.
 * Reports are keyed by the uid of their Monday date and built on first request, so a cached report
 * keeps the day records it loaded at that time. getLastPossibleReportOrThrowNullIfNotCommited
 * combines the date rule with the cache. It returns null unless the week's Sunday record has a
 * real waking time.
 */
package bradano.sommeildujeune.ui.weekly_report;

import android.util.LruCache;

import greendao.DailyData;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;

import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.DailyDataDaoHelper;

public class WeeklyReportCache {
	private static WeeklyReportCache _sinstance;
	private LruCache<Long, WeeklyReport> _reports;

	public static WeeklyReportCache getInstance() {
		if (_sinstance == null) {
			_sinstance = new WeeklyReportCache();
		}
		return (_sinstance);
	}

	private WeeklyReportCache() {
		// LruCache counts each entry as size one by default, so up to 200 weeks are kept before
		// the least recently used one is evicted.
		_reports = new LruCache<>(200);
	}

	/**
	 * The key comes from the full date including its time of day, so the same Monday passed with
	 * different times may map to different entries if getUid keeps the time.
	 */
	public WeeklyReport getWeekReport(DateTime monday_date) {
		long monday_uid = DailyDataDaoHelper.getUid(monday_date.toDate());
		WeeklyReport report = _reports.get(monday_uid);
		if (report == null) {
			report = WeeklyReport.create(monday_date);
			_reports.put(monday_uid, report);
		}
		return report;
	}

	/**
	 * On a Sunday whose record has a waking time, returns this week's Monday. Otherwise it steps
	 * back to the previous Sunday, which is the day before yesterday's Saturday when today is a
	 * Sunday without data. It falls back to today when that Sunday is before the installation day
	 * or on the same day of the year. It then walks back to a Monday, keeping the current time of
	 * day. For example, on a Wednesday the result is the Monday two days earlier.
	 */
	public DateTime getDateLastPossibleReport() {
		DailyData data = DailyDataDao.getInstance().findForDate(new Date());
		if (data != null) {
			data.refresh();
		}
		MutableDateTime date = new MutableDateTime();
		boolean is_sunday = false;
		boolean has_data = false;
		is_sunday = date.getDayOfWeek() == DateTimeConstants.SUNDAY;
		has_data = (data != null) && (data.getReal_waking_at() != null);
		if (is_sunday && has_data) {
			while (date.getDayOfWeek() != DateTimeConstants.MONDAY) {
				date.addDays(-1);
			}
		} else {
			if (is_sunday) {
				date.addDays(-1);
			}
			while (date.getDayOfWeek() != DateTimeConstants.SUNDAY) {
				date.addDays(-1);
			}
			DateTime installation = Preferences.getFirstDayOfInstallation();
			if (date.isBefore(installation) || date.getDayOfYear() == installation.getDayOfYear()) {
				date = new MutableDateTime();
			}
			while (date.getDayOfWeek() != DateTimeConstants.MONDAY) {
				date.addDays(-1);
			}
		}
		return date.toDateTime();
	}

	/**
	 * Only the first record scheduled on a Sunday decides the outcome, and it is refreshed first
	 * so that a waking time saved after caching is seen.
	 */
	public WeeklyReport getLastPossibleReportOrThrowNullIfNotCommited() {
		DateTime dateTime = getDateLastPossibleReport();
		WeeklyReport report = getWeekReport(dateTime);
		boolean has_sunday_with_values = false;
		if (report != null) {
			for (DailyData data : report.getDailyData()) {
				if (data != null) {
					DateTime start = new DateTime(data.getScheduled_waking_at());
					if (!has_sunday_with_values && start.getDayOfWeek() == DateTimeConstants.SUNDAY) {
						data.refresh();
						if (data.getReal_waking_at() != null) {
							has_sunday_with_values = true;
						} else {
							has_sunday_with_values = false;
						}
					}
				}
			}
		}

		if (!has_sunday_with_values) {
			report = null;
		}
		return report;
	}
}
