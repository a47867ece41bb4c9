/*
 * Holds the daily sleep records of one Monday-to-Sunday week and writes averages, a debt message
 * and badges from them into given views. The private constructor looks up each of the seven days
 * once through DailyDataDao and keeps only the days found, so every setter works on that fixed
 * list. refresh calls refresh on each kept record but does not look up missing days again. The
 * average setters sum per-day minutes over the days that qualify, divide by their count, and show
 * an undefined value when nothing qualifies. Badge display picks the most frequent badge in each
 * group, with ties going to the higher id.
 */
package bradano.sommeildujeune.ui.weekly_report;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendao.Badges;
import greendao.DailyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.database.BadgesDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.DailyDataDaoHelper;
import bradano.sommeildujeune.view.BadgeLayout;

public class WeeklyReport {
	/**
	 * Holds between zero and seven records in day order; days with no stored record are absent
	 * rather than null.
	 */
	private List<DailyData> _daily_data;
	private DateTime _monday_date;

	public static WeeklyReport create(DateTime monday_date) {
		return new WeeklyReport(monday_date);
	}

	private WeeklyReport() {
	}

	public List<DailyData> getDailyData() {
		return _daily_data;
	}

	/**
	 * The uid is derived from the week's Sunday, while WeeklyReportCache keys its entries by the
	 * uid of the Monday.
	 */
	public int getUid() {
		DateTime sunday = getSunday();
		return DailyDataDaoHelper.getUid(sunday);
	}

	/**
	 * start is advanced a day after each lookup, so the seven lookups cover Monday through Sunday,
	 * keeping the time of day of monday_date.
	 */
	private WeeklyReport(DateTime monday_date) {
		List<DailyData> list = new ArrayList<>();
		MutableDateTime start = monday_date.toMutableDateTime();
		for (int i = 0; i < 7; ++i) {
			DailyData data = DailyDataDao.getInstance().findForDate(start.toDate());
			start.addDays(1);
			if (data != null) {
				list.add(data);
			}
		}
		_monday_date = monday_date;
		_daily_data = list;
	}

	public DateTime getMonday() {
		return _monday_date;
	}

	/**
	 * Builds a new instance six days after the Monday, so the stored Monday is not changed.
	 */
	public DateTime getSunday() {
		MutableDateTime sunday = new MutableDateTime(_monday_date);
		sunday.addDays(6);
		return sunday.toDateTime();
	}

	public void refresh() {
		for (DailyData data : _daily_data) {
			if (data != null) {
				data.refresh();
			}
		}
	}

	public void setTitle(TextView landing) {
		DateTime monday = getMonday();
		DateTime sunday = getSunday();

		String month_1 = monday.getDayOfMonth() + " " + Utils.getMonthFromOrdinal(landing.getContext(), monday.getMonthOfYear());
		String month_2 = sunday.getDayOfMonth() + " " + Utils.getMonthFromOrdinal(landing.getContext(), sunday.getMonthOfYear());
		String title = ApplicationController.getInstance().getString(R.string.weekly_title_format, month_1, month_2);
		landing.setText(title);
	}

	/**
	 * Days with zero duration are left out of the count. For example, 420, 0 and 480 minutes give
	 * 900 / 2 = 450. The absolute value keeps a negative stored duration from lowering the sum.
	 */
	public void setAverageSleepDuration(TextView landing) {
		int duration = 0;
		int card = 0;
		for (DailyData data : _daily_data) {
			int sub = Math.abs(data.getSleepDuration());
			duration += sub;
			if (sub > 0) {
				++card;
			}
		}
		if (card > 0) {
			duration /= card;
		}
		if (duration > 0) {
			Utils.setHourMinute(landing, duration);
		} else {
			Utils.setHourMinuteUndefined(landing);
		}
	}

	/**
	 * Only days whose canDebt is true are averaged. A negative or zero average is still shown,
	 * because the display depends on the count rather than on the value.
	 */
	public void setAverageSleepDebt(TextView landing) {
		int duration = 0;
		int card = 0;
		for (DailyData data : _daily_data) {
			if (data.canDebt()) {
				int debt = data.getDebtDuration();
				duration += debt;
				++card;
			}
		}
		if (card > 0) {
			duration /= card;
		}
		if (card > 0) {
			Utils.setHourMinute(landing, duration);
		} else {
			Utils.setHourMinuteUndefined(landing);
		}
	}

	public void initAverageDays(View landing, TextView landing_text) {
	}

	/**
	 * Each bedtime becomes its minute distance from midnight of the same day. For example, 23:00
	 * gives 1380 and 01:00 gives 60 + 1440 = 1500, so their average is 1440, which is then
	 * displayed through the modulo helper.
	 */
	public void setAverageSleepDate(TextView landing) {
		int duration = 0;
		int card = 0;
		for (DailyData data : _daily_data) {
			// Days missing either real time are skipped, so they add nothing to the sum or the
			// count.
			if (data.getReal_waking_at() == null || data.getReal_bedtime_at() == null) {
				continue;
			}
			DateTime real = new DateTime(data.getReal_bedtime_at());
			MutableDateTime midnight = new MutableDateTime(real);
			midnight.setHourOfDay(0);
			midnight.setMinuteOfHour(0);
			int minutes = Math.abs(Utils.getDiff(real, midnight.toDateTime()));
			// bedtimes before noon are counted as past midnight of the previous evening
			if (minutes < 720) {
				minutes += DateTimeConstants.MINUTES_PER_DAY;
			}
			if (minutes > 0) {
				duration += minutes;
				++card;
			}
		}
		if (card > 0) {
			duration /= card;
		}
		if (duration > 0) {
			Utils.setHourMinuteWithModulo(landing, duration);
		} else {
			Utils.setHourMinuteUndefined(landing);
		}
	}

	/**
	 * Averages the minute distance of each real waking time from midnight of that day; days
	 * without a waking time are skipped.
	 */
	public void setAverageWakeupDate(TextView landing) {
		int duration = 0;
		int card = 0;
		for (DailyData data : _daily_data) {
			if (data.getReal_waking_at() == null || data.getReal_waking_at() == null) {
				continue;
			}
			DateTime real = new DateTime(data.getReal_waking_at());
			MutableDateTime midnight = new MutableDateTime(real);
			midnight.setHourOfDay(0);
			midnight.setMinuteOfHour(0);
			int minutes = Math.abs(Utils.getDiff(real, midnight.toDateTime()));
			// A waking time exactly at midnight gives 0 and is not counted.
			if (minutes > 0) {
				duration += minutes;
				++card;
			}
		}
		if (card > 0) {
			duration /= card;
		}
		if (duration > 0) {
			Utils.setHourMinute(landing, duration);
		} else {
			Utils.setHourMinuteUndefined(landing);
		}
	}

	public void setBadges(RecyclerView recycler_view) {
	}

	/**
	 * Only records scheduled to wake on a Sunday are searched, and the last AVERAGE_SLEEP_DURATION
	 * badge found wins. The layout is hidden when none exists.
	 */
	public void setAverageCorrelatedText(View layout, TextView text) {
		Badges found_badge = null;

		for (DailyData data : _daily_data) {
			if (data == null) {
				continue;
			}
			DateTime scheduled_time = new DateTime(data.getScheduled_waking_at());
			if (scheduled_time.getDayOfWeek() != DateTimeConstants.SUNDAY) {
				continue;
			}
			List<Badges> badges = data.getBadges();
			for (Badges badge : badges) {
				if (badge.getType() == BadgesDao.BadgetType.AVERAGE_SLEEP_DURATION.ordinal()) {
					found_badge = badge;
				}
			}
		}
		if (found_badge != null) {
			layout.setVisibility(View.VISIBLE);
			text.setText(ApplicationController.getInstance().getStringResourceByName(found_badge.getDescription()));
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false only when a view is missing. The average debt picks one of four messages:
	 * below -120 gives index 3, -120 to -61 gives 2, -60 to 59 gives 1, and 60 or more gives 0.
	 * For example, an average of -90 fails the first test and passes the second, so it gives index
	 * 2.
	 */
	public boolean setDebt(View parent, TextView title, TextView body) {
		if (parent == null || title == null || body == null) {
			return false;
		}

		int diff = 0;
		int card = 0;
		for (DailyData data : _daily_data) {
			if (data.canDebt()) {
				diff += data.getDebtDuration();
				++card;
			}
		}
		if (card > 0) {
			// Integer division truncates toward zero, so -121 / 2 becomes -60 and selects index 1.
			diff /= card;
			int index = 0;
			if (-120 > diff) {
				index = 3;
			} else if (-60 > diff) {
				index = 2;
			} else if (60 > diff) {
				index = 1;
			}
			title.setText(DailyData.DEBTS_TITLE[index]);
			body.setText(DailyData.DEBTS_BODY[index]);
			parent.setVisibility(View.VISIBLE);
		} else {
			parent.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * Clears the container, then groups feeling-quality badges, sleep-quality badges and each
	 * day's non-negative activity index. Views are added for quality, then feeling, then activity.
	 */
	public boolean setBadges(LinearLayout landing) {
		landing.removeAllViews();
		List<Badges> quality = new ArrayList<>();
		List<Badges> feel = new ArrayList<>();
		List<Integer> activities = new ArrayList<>();
		for (DailyData data : _daily_data) {
			List<Badges> badges = data.getBadges();
			for (Badges badge : badges) {
				if (badge.getType() == BadgesDao.BadgetType.AVERAGE_FEELING_QUALITY.ordinal()) {
					feel.add(badge);
				} else if (badge.getType() == BadgesDao.BadgetType.AVERAGE_SLEEP_QUALITY.ordinal()) {
					quality.add(badge);
				}
			}
			if (data.getActivity_index() > -1) {
				activities.add(data.getActivity_index());
			}
		}
		// The non-short-circuit | makes all three calls run and add their views; the result is
		// true if any of them added one.
		return manageBadges(landing, quality) | manageBadges(landing, feel) | manageBadgesFromInteger(landing, activities);
	}

	/**
	 * Finds the most frequent activity index, with ties going to the larger index. For example,
	 * [2, 1, 1, 2] ends with 2 after each value is counted twice. The index is then used as a
	 * position in getAllActivities, and false is returned when it is out of range.
	 */
	private boolean manageBadgesFromInteger(LinearLayout landing, List<Integer> badges) {
		int max = 0;
		SparseArray<Integer> res = new SparseArray<>();
		int corresponding_id = -1;
		for (Integer badge : badges) {
			int count = res.get(badge, 0) + 1;
			res.put(badge, count);
			boolean ok = false;
			ok |= count > max;
			ok |= count == max && badge > corresponding_id;
			if (ok && badge > -1) {
				max = count;
				corresponding_id = badge;
			}
		}
		if (corresponding_id < 0) {
			return false;
		}
		Badges activity = null;
		List<Badges> activities = BadgesDao.getInstance().getAllActivities();
		if (activities.size() > corresponding_id) {
			activity = activities.get(corresponding_id);
		}
		if (activity != null) {
			return manageBadges(landing, Arrays.asList(activity));
		}
		return false;
	}

	/**
	 * Picks the most frequent badge_id with ties to the higher id and adds one BadgeLayout for it.
	 * On the first badge, corresponding_badge is null, but count equals 1 and max equals 0, so the
	 * tie test short-circuits before dereferencing it.
	 */
	private boolean manageBadges(LinearLayout landing, List<Badges> badges) {
		if (badges == null || badges.size() == 0) {
			return false;
		}
		int max = 0;
		Badges corresponding_badge = null;
		SparseArray<Integer> res = new SparseArray<>();
		for (Badges badge : badges) {
			int count = res.get(badge.getBadge_id(), 0) + 1;
			res.put(badge.getBadge_id(), count);
			boolean ok = false;
			ok |= count > max || corresponding_badge == null;
			ok |= count == max && badge.getBadge_id() > corresponding_badge.getBadge_id();
			if (ok) {
				max = count;
				corresponding_badge = badge;
			}
		}
		if (corresponding_badge != null) {
			BadgeLayout layout = new BadgeLayout(landing.getContext());
			// Activity badges are drawn with a background at size 40; all others are drawn without
			// a background.
			if (BadgesDao.BadgetType.ACTIVITIES.ordinal() == corresponding_badge.getType()) {
				layout.setHasBackground(true);
				layout.setWidthHeight(40);
			} else {
				layout.setHasBackground(false);
			}
			layout.setIcon(corresponding_badge.getLogoDrawable());
			layout.setDescription(ApplicationController.getInstance().getStringResourceByName(corresponding_badge.getDescription()));
			landing.addView(layout);
			landing.setVisibility(View.VISIBLE);
		} else {
			Timber.d("Failed to compute the badges of this item :: CRITICAIL FAIL " + Arrays.toString(badges.toArray()));
			return false;
		}
		return true;
	}
}
