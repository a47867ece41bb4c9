package bradano.sommeildujeune.database;

import android.content.Context;
import android.util.LruCache;

import greendao.DailyData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.MutableDateTime;
import org.joda.time.base.BaseDateTime;
import org.json.JSONArray;
import org.json.JSONException;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;

/**
 * Data access for one DailyData row per calendar day, keyed by a uid of the form YYYYDDD, with two
 * in-memory caches in front of the database.
 */
public class DailyDataDao extends AbstractDao {

    /**
     * Built eagerly, so every caller shares the same two caches.
     */
    private static DailyDataDao ourInstance = new DailyDataDao();

    public static DailyDataDao getInstance() {
        return ourInstance;
    }

    public static final String CREATED_AT= "CREATED_AT";
	public static final String FEELINGS_AT_BEDTIME = "feelings_at_bedtime";
	public static final String FEELINGS_UPON_WAKING = "feelings_upon_waking";
	public static final String ACTIVITY_INDEX = "activity_index";
	public static final String IS_IN_ACTIVE_PERIOD = "is_in_active_period";

	public static final String SCHEDULED_WAKING_AT = "scheduled_waking_at";

	public static final String SCHEDULED_BEDTIME_AT = "scheduled_bedtime_at";

	public static final String REAL_WAKING_AT = "real_waking_at";
	public static final String REAL_BEDTIME_AT = "real_bedtime_at";

	public static final int DIFF_SLEEP_AT_MINUTES = -30;

    /**
     * Each cache holds at most 200 rows; one is keyed by database id, the other by day uid, and
     * they are always filled and emptied together.
     */
    private LruCache<Long, DailyData> mDailyDataCachedById;
    private LruCache<Long, DailyData> mDailyDataCachedByDateId;

    private DailyDataDao() {
        mDailyDataCachedById = new  LruCache<Long, DailyData>(200);
        mDailyDataCachedByDateId = new  LruCache<Long, DailyData>(200);
    }

    @Override
    public boolean create(Map<String, Object> params) {
        return false;
    }

    @Override
    public boolean update(Map<String, Object> params) throws NullPointerException {
        return false;
    }

    @Override
    public boolean delete(int guid) {
        return false;
    }

    @Override
    public de.greenrobot.dao.AbstractDao getDao() {
        // The session DAO is fetched on first use and then kept.
        if (mDao == null)
            mDao = DatabaseManager.getInstance().getSession().getDailyDataDao();
        return mDao;
    }

    @Override
    protected boolean preloadData(JSONArray jsonArray) {
        // A null or empty array counts as a successful preload.
        if (jsonArray==null || jsonArray.length()<=0)
            return true;

        List<DailyData> list = new ArrayList<DailyData>();

        try {
            for (int i = jsonArray.length()-1; i>=0;--i) {

                jsonArray.getJSONObject(i);

                DailyData daily_data = new DailyData();
                list.add(daily_data);
            }
        }
        catch (JSONException e) {
            return false;
        }

        DailyData[] entities = new DailyData[list.size()];
        list.toArray(entities);
        return create(getDao(), entities);
    }

    private DailyData getDailyDataFromCacheId(long id) {
        return mDailyDataCachedById.get(id);
    }

    private DailyData getDailyDataFromCacheDateId(long date_id) {
        return mDailyDataCachedByDateId.get(date_id);
    }

    private void putInCache(DailyData daily_data) {
        // Rows without a database id are never cached, so every cached row can also be found by
        // id.
        if (canDailyDataBePutInCache(daily_data)) {
            mDailyDataCachedByDateId.put((long) daily_data.getUid(), daily_data);
            mDailyDataCachedById.put(daily_data.getId(), daily_data);
        }
    }

    /**
     * Cache hits skip the database, so call this whenever rows change outside this class.
     */
    public void clearCache() {
        mDailyDataCachedByDateId.evictAll();
        mDailyDataCachedById.evictAll();
    }

    private boolean canDailyDataBePutInCache(DailyData daily_data) {
        return daily_data != null && daily_data.getId() != null;
    }

	private static final int DEFAULT_FEELING = 5;
	private static final int DEFAULT_ACTIVITY = -1;

    /**
     * Makes one repair step at one slot of the week list and returns true when the list changed. A
     * list shorter than index+1 gets a null appended. A row whose scheduled waking weekday is not
     * constant gets the row for days_minus days earlier inserted in front of it. That row may be
     * null when no row exists and the day is not after the installation day, and a null slot ends
     * the repair.
     */
    private boolean sub_check(int constant, List<DailyData> data, int index, int days_minus) {
        boolean changed = false;

        if (data.size() <= index) {
            data.add(null);
            changed = true;
        }
        else {
            DailyData current = data.get(index);
            if (current != null) {

                try {
                    // Reloads the row from the database; a failure is logged and the values
                    // already held are used.
                    current.refresh();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                DateTime date = new DateTime(current.getScheduled_waking_at());

                if (date.getDayOfWeek() != constant) {
                    MutableDateTime new_date = new MutableDateTime(date);
                    new_date.addDays(days_minus);
                    DailyData new_data = getOrCreateDataForCurrentDayWithDefaultValues(ApplicationController.getInstance(), new_date);
                    data.add(index, new_data);
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * Repeats the step until it reports no change. Example: if the Tuesday slot holds Wednesday's
     * row, Tuesday's row is inserted before it and the next pass finds the expected weekday.
     */
    private void check(int constant, List<DailyData> data, int index) {
        int day_minus = -1;
        for (boolean modified = true ; modified == true ;) {
            modified = this.sub_check(constant, data, index, day_minus);
        }
    }

    /**
     * Returns the current week from Monday on, one entry per slot, with null for slots that could
     * not be filled.
     */
    public List<DailyData> findForCurrentWeek() {

        Date date = new Date();

        // On va calculer le lundi à minuit du début de la semaine courante
        MutableDateTime monday = new MutableDateTime(DailyDataDaoHelper.getDayBegin(date));
        // Day of week commence à 1 pour Monday à 7 pour Sunday
        // On recule d'un jour jusqu'à tomber sur le lundi
        while (monday.getDayOfWeek() != DateTimeConstants.MONDAY) {
            monday.addDays(-1);
        }

        // Ends at today's day end plus 7 days, which always reaches past the coming Sunday; the
        // limit of 7 in findBetween keeps only the first seven rows. Example: on a Wednesday the
        // range runs from Monday 00:00 to next Wednesday 23:59:59.
        MutableDateTime sunday = new MutableDateTime(DailyDataDaoHelper.getDayEnd(date));

        sunday.addDays(DateTimeConstants.DAYS_PER_WEEK);
        return findBetween(monday.toDate(), sunday.toDate());
    }

	/**
	 * In a specific date get the data for the specific day
	 */
	public DailyData getDataForDay(MutableDateTime date) {

		// The uid is unique per day, so unique() returns that day's row or null.
		return (DailyData) this.getDao().queryBuilder().where(

                greendao.DailyDataDao.Properties.Uid.eq(

                        DailyDataDaoHelper.getUid(date)

                )
        ).unique();
	}

	/**
	 * Today's date at the hour and minute of the active alarm, with no period or weekend shift.
	 */
	public MutableDateTime getScheduledStandardWakingUpDate(Context context) {
		MutableDateTime date_time_to_check = new MutableDateTime(new Date());

		MutableDateTime wake_up = new MutableDateTime(Preferences.getActiveAlarmHour(context));

		try {
			date_time_to_check.setHourOfDay(wake_up.getHourOfDay());
			date_time_to_check.setMinuteOfHour(wake_up.getMinuteOfHour());
		}
		catch (Exception e) {}
		return date_time_to_check;
	}

	/**
	 * Décale l'heure de réveil de la date donnée selon la période (active ou non)
	 * et selon le weekend.
	 */
	public MutableDateTime getScheduledStandardWakingUpDate(
            Context context,
            BaseDateTime date
    ) {

        boolean weekend_different = Preferences.areWeekendWithDifferentHour(context);
        boolean satursday_in_weekend = Preferences.areSatursdayInWeekend(context);

        // Branch order matters: the inactive-period case whose date falls after the next period
        // start must be tested before the plain inactive case, or those dates would also get the
        // 2-hour shift.
        int update_hour_diff = 0;

        // 1. La période est unactive
        // 2. La date tombe après le début de la période suivante
        if (isPeriodUnactiveAndDateForActive(context, date)){
            update_hour_diff = 0;
        }
        // 1. La période est active
        // 2. La date tombe après le début de la période suivante
        else if (isPeriodActiveAndDateForUnactive(context, date)){
            // Si pas dans l'activité
            // alors je décale de 2 heures
            update_hour_diff = 2;
        }
        // Sinon si on est pas dans la période active
        // on décale l'heure de réveil
        else if (isPeriodUnactive(context)) {
            update_hour_diff = 2;
        }
        // Sinon si c'est une période active, que les weekends sont différents des jours de semaine
        // Alors on rajoute les heurs de decalage le weekend
        else if (
                (
                        weekend_different
                        &&
                        (
                                // Si c'est le dimanche ou c'est le samedi et qu'on considère que cela fait partie du weekend
                                date.getDayOfWeek() == DateTimeConstants.SUNDAY
                                ||
                                (
                                   date.getDayOfWeek() == DateTimeConstants.SATURDAY
                                   &&
                                   satursday_in_weekend
                                )
                        )
                )
        ) {
            update_hour_diff = 2;
        }

        MutableDateTime new_date;

        // Every shifted case adds exactly 2 hours, so 07:00 becomes 09:00; a new object is always
        // returned and the given date is left unchanged.
        if (update_hour_diff != 0) {
            new_date = new MutableDateTime(date);
            try {
                new_date.addHours(update_hour_diff);
            } catch (Exception e) {
            }
        } else {
            new_date = new MutableDateTime(date);
        }

        return new_date;
	}

    /**
     * période active et date de la période d'après Unactive (le jour qui arrive)
     */
    public boolean isPeriodActiveAndDateForUnactive(Context context, BaseDateTime date) {

        // True only when the next period start is strictly before the given date.
        DateTime date_time = new DateTime(Preferences.getNextPeriodAlarmStartDate(context));
        return (!isPeriodUnactive(context) && date_time.isBefore(date));
    }

    /**
     * période unactive et date de la période d'après Active (le jour qui arrive)
     */
    public boolean isPeriodUnactiveAndDateForActive(Context context, BaseDateTime date) {
        DateTime date_time = new DateTime(Preferences.getNextPeriodAlarmStartDate(context));
        return (isPeriodUnactive(context)&& date_time.isBefore(date));
    }

    /**
     * jour unactive
     */
    public boolean isPeriodUnactive(Context context) {
        return !Preferences.isCurrentlyActive(context);
    }

	public MutableDateTime getScheduledStandardWakingUpDate(Context context, DailyData data) {
		// With null data this returns the active alarm time itself, unshifted.
		MutableDateTime date = new MutableDateTime(Preferences.getActiveAlarmHour(context));

		if (data!=null) {
			// Keeps the day of the row's scheduled waking time and takes the hour and minute from
			// the active alarm before the period and weekend shift is applied.
			MutableDateTime wake_up = new MutableDateTime(data.getScheduled_waking_at());

			try {
				wake_up.setHourOfDay(date.getHourOfDay());
				wake_up.setMinuteOfHour(date.getMinuteOfHour());
			}
			catch (Exception e) {}

			date = getScheduledStandardWakingUpDate(context, wake_up);
		}

		return date;
	}

	/**
	 * Gets or creates the data of the given day with the default activity and feeling
	 */
	public DailyData getOrCreateDataForCurrentDayWithDefaultValues(Context context, MutableDateTime date) {

		return getOrCreateDataForCurrentDay(context, DEFAULT_ACTIVITY, DEFAULT_FEELING, date);
	}


	/**
	 * Gets the data of the given day, creating it if it does not exist after the installation day,
	 * and resets its scheduled times when nothing real was recorded yet
	 */
	public DailyData getOrCreateDataForCurrentDay(Context context, int activity_index, int feeling, MutableDateTime date) {
		// Normalised to noon, so every call for the same day yields the same created_at and uid.
		Date created_at = DailyDataDaoHelper.getDayNormalized(date.toDate());
		int uid = DailyDataDaoHelper.getUid(new MutableDateTime(created_at));

		DailyData data = getDataForDay(new MutableDateTime(created_at));

		DateTime installation = Preferences.getFirstDayOfInstallation();

		// A missing row is created only for days strictly after the installation day; otherwise
		// null is returned.
		if (data==null && installation.isBefore(new DateTime(created_at))) {
			data  = new DailyData();
			data.setUid(uid);
			data.setActivity_index(activity_index);
			data.setCreated_at(created_at);
			data.setFeelings_at_bedtime(feeling);
			// -1 on waking means no feeling recorded yet.
			data.setFeelings_upon_waking(-1);
			data.setIs_in_active_period (Preferences.isCurrentlyActive(context));
			data.setScheduled_waking_at(date.toDate());
			data.setIs_manual(false);

            resetScheduled(context, data);
			getDao().insertOrReplace(data);
		}
        else if (data!=null) {
            // Rows with no real bedtime or waking yet get their schedule recomputed from the
            // current preferences; rows with real times keep theirs.
            if (data.getReal_bedtime_at()==null && data.getReal_waking_at()==null) {
                resetScheduled(context, data);
            }
        }

        if (data!=null)
            putInCache(data);

		return data;
	}

	public DailyData getDailyDataForSleep(Context context) {
		return getDailyDataForSleep(context, DEFAULT_ACTIVITY, DEFAULT_FEELING);
	}

	public DailyData getDailyDataForSleepToday(Context context, int activity, int feeling) {
		MutableDateTime date_time = new MutableDateTime(new Date());

		return getOrCreateDataForCurrentDay(context, activity, feeling, date_time);
	}

	public DailyData getDailyDataForSleepTomorrow(Context context, int activity, int feeling) {
		MutableDateTime date_time = new MutableDateTime(new Date());
		date_time.addDays(1);

		return getOrCreateDataForCurrentDay(context, activity, feeling, date_time);
	}


	public DailyData getDailyDataForSleep(Context context, int activity, int feeling) {

		// Once today's standard waking time has passed, the night being prepared belongs to
		// tomorrow's row. Example: with a 07:00 alarm, at 22:00 tomorrow's row is used and at
		// 06:00 today's.
		MutableDateTime date_time = new MutableDateTime(new Date());

        MutableDateTime date_time_to_check = getScheduledStandardWakingUpDate(context);

		if (date_time.isAfter(date_time_to_check))
			date_time.addDays(1);

		return getOrCreateDataForCurrentDay(context, activity, feeling, date_time);
	}

	public List<DailyData> findBetween(Date monday_midnight, Date sunday) {

		Date begin = DailyDataDaoHelper.getDayNormalized(monday_midnight);

		MutableDateTime begin_time = new MutableDateTime(begin);

		Date end = DailyDataDaoHelper.getDayEnd(sunday);

		// Uids grow with the calendar because the day part stays under 1000, so an inclusive uid
		// range selects an inclusive date range.
		int begin_uid = DailyDataDaoHelper.getUid(begin_time);
		int end_uid = DailyDataDaoHelper.getUid(new MutableDateTime(DailyDataDaoHelper.getDayNormalized(end)));

		List<DailyData> list = getDao().queryBuilder().where(

					greendao.DailyDataDao.Properties.Uid.ge(begin_uid),
					greendao.DailyDataDao.Properties.Uid.le(end_uid)

				).orderAsc(greendao.DailyDataDao.Properties.Created_at)

				.limit(DateTimeConstants.DAYS_PER_WEEK)

				.list();

		// Each weekday slot is fixed in order, since later slots shift with the rows inserted at
		// earlier ones.
		check(DateTimeConstants.MONDAY, list, 0);
		check(DateTimeConstants.TUESDAY, list, 1);
		check(DateTimeConstants.WEDNESDAY, list, 2);
		check(DateTimeConstants.THURSDAY, list, 3);
		check(DateTimeConstants.FRIDAY, list, 4);
		check(DateTimeConstants.SATURDAY, list, 5);
		check(DateTimeConstants.SUNDAY, list, 6);

		return list;
	}

	public DailyData findForDate(Date date_day) {

        long begin_uid = DailyDataDaoHelper.getUid(date_day);

        // A cache hit is returned as is, without the schedule reset done after a database read.
        DailyData retrieved = getDailyDataFromCacheDateId(begin_uid);

        // On teste si il est bien dans le cache
        if (retrieved == null) {

            retrieved =

                    (DailyData)
                            getDao().queryBuilder().where(

                                    greendao.DailyDataDao.Properties.Uid.eq(begin_uid)

                            ).unique();

            // A day without a row goes through getOrCreate, so this can still return null for days
            // not after the installation day.
            if (retrieved == null)
                retrieved = getOrCreateDataForCurrentDayWithDefaultValues(ApplicationController.getInstance(), new MutableDateTime(date_day));
            else if (retrieved!=null) {
                if (retrieved.getReal_waking_at()==null && retrieved.getReal_bedtime_at()==null) {
                    resetScheduled(ApplicationController.getInstance(), retrieved);
                }
            }

            if (retrieved!=null && canDailyDataBePutInCache(retrieved))
                putInCache(retrieved);
        }

		return retrieved;
	}

    public DailyData findById(long id) {

        DailyData from_cache = getDailyDataFromCacheId(id);

        // On teste si il est bien dans le cache
        if (from_cache == null) {

            // A missing id is not cached, so it is queried again on every call.
            from_cache = (DailyData) getDao().queryBuilder().where(

                    greendao.DailyDataDao.Properties.Id.eq(id)

            ).unique();

            if (from_cache!=null)
                putInCache(from_cache);
        }

        return from_cache;
    }

    public void resetScheduledWithWakeUpAt(Context context, DailyData data, MutableDateTime scheduled_wake_up) {

        // Bedtime comes from the waking time minus the age-dependent offset, so it falls on the
        // evening before.
        MutableDateTime scheduled_sleep = DailyDataDaoHelper.getSleepDateTimeFrom(scheduled_wake_up);

        data.setScheduled_bedtime_at(scheduled_sleep.toDate());
        data.setScheduled_waking_at(scheduled_wake_up.toDate());

        // Writes the row, then updates it once more through the entity itself.
        getDao().insertOrReplace(data);
        data.update();
    }

 	public void resetScheduled(Context context, DailyData data) {

        MutableDateTime scheduled_wake_up;

        // Manual rows keep their own scheduled waking time; only the bedtime is recomputed.
        if (data!=null && data.getIs_manual()) {
            scheduled_wake_up = new MutableDateTime(data.getScheduled_waking_at());

        }
        else {
            MutableDateTime wake_up = getScheduledStandardWakingUpDate(context, data);
            // Le jour de la donnée à l'heure de réveil standard
            scheduled_wake_up = new MutableDateTime(data.getCreated_at());

            scheduled_wake_up.setHourOfDay(wake_up.getHourOfDay());
            scheduled_wake_up.setMinuteOfHour(wake_up.getMinuteOfHour());
        }

        resetScheduledWithWakeUpAt(context, data, scheduled_wake_up);
	}

    /**
     * On va créer pour le planning des jours entre maintenant et
     * la date de fin
     */
    public static void resetAndCreateFromNowTo(Context context, MutableDateTime end) {

        DateTime installation = Preferences.getFirstDayOfInstallation();
        MutableDateTime date_time = new MutableDateTime(new Date());

        // On ne peut pas aller au dessus de 10 jours pour limiter la generation
        int i = 0;

        // At most 10 days are generated whatever end is; days are compared by date, across a year end too.
        while (
                !date_time.toDateTime().toLocalDate().isAfter(end.toDateTime().toLocalDate()) &&
                i < 10
        ) {
            i++;
            // Days not after the installation instant are skipped but still count toward the 10.
            if (date_time.isAfter(installation)) {
                MutableDateTime modifiable_date_time = new MutableDateTime(date_time);
                DailyData daily_data = getInstance().getOrCreateDataForCurrentDayWithDefaultValues(context, modifiable_date_time);
                daily_data.reset();

                // A failure while creating alarms is logged and the loop moves on to the next day.
                try {
                    daily_data.createDefaultAlarms();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            date_time.addDays(1);
        }
    }

}
