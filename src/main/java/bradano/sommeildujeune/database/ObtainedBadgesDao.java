/*
 * Stores and queries the badges a user earned on each daily record, with in-memory caches for how
 * often each badge was earned and for the latest badge of each type. The create, update, delete
 * and preloadData paths write badge definitions to the Badges table through BadgesDao. The other
 * methods work on obtained-badge rows from getDao(). Each insert*From method loads every badge of
 * one type, deletes that day's obtained badges of that type, then records the badge at the given
 * index. Removals clear the matching cache entries, inserts raise the count and set the latest
 * badge, and lookups fill empty entries lazily from the database.
 */
package bradano.sommeildujeune.database;

import greendao.Badges;
import greendao.DailyData;
import greendao.ObtainedBadges;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import bradano.sommeildujeune.Utils;

public class ObtainedBadgesDao extends AbstractDao {

    /**
     * These keys are read from the params maps of create and update and from each JSON object in
     * preloadData.
     */
    public static final String NAME = "NAME";
    public static final String TYPE = "TYPE";
    public static final String LOGO = "LOGO";
    public static final String IMAGE = "IMAGE";
    public static final String BADGE_ID = "BADGE_ID";

    /**
     * Created on first use. An entry appears after a lookup or insert for that badge id and is
     * dropped when a removal deletes a row carrying that id.
     */
    private HashMap<Integer, Long> mHashBadgeCount; // key: badge_id , value: count
    /**
     * A value may be null, meaning the type was looked up and had no obtained badge.
     */
    private HashMap<Integer, Badges> mHashLastBadge; // key: type id, value :badge

    /**
     * Holds the list from the first findAll call, and later calls return this same list without
     * querying; inserts and removals here do not touch it.
     */
    private List<ObtainedBadges> mCached;

    /**
     * Created when the class loads, and the private constructor makes it the only instance, so
     * every caller shares the caches above.
     */
    private static ObtainedBadgesDao ourInstance = new ObtainedBadgesDao();

    public static ObtainedBadgesDao getInstance() {
        return ourInstance;
    }

    private ObtainedBadgesDao() {}

    @Override
    public boolean create(Map<String, Object> params) {
        boolean created = false;
        // Without a "guid" entry, the lookup uses the BADGE_ID entry, else an empty string. When a
        // badge with that id already exists, nothing is created and false is returned.
        String guid = params.containsKey("guid") ? (String)params.get("guid") : params.containsKey(BADGE_ID) ? String.valueOf(params.get(BADGE_ID)) : "";
        // Queries the Badges table through BadgesDao, not the obtained-badge rows that getDao
        // returns.
        Badges model = (Badges) BadgesDao.getInstance().getDao().queryBuilder().where(greendao.BadgesDao.Properties.Badge_id.eq(guid)).unique();
        if (model == null) {
            model = new Badges();
            if (params.containsKey(NAME)) {
                model.setName((String) params.get(NAME));
            }
            if (params.containsKey(TYPE)) {
                // TYPE and BADGE_ID values must be Integer objects or the cast throws
                // ClassCastException, while absent keys leave the field unset.
                model.setType((Integer) params.get(TYPE));
            }
            if (params.containsKey(LOGO)) {
                model.setLogo((String) params.get(LOGO));
            }
            if (params.containsKey(IMAGE)) {
                model.setImage((String) params.get(IMAGE));
            }
            if (params.containsKey(BADGE_ID)) {
                model.setBadge_id((Integer) params.get(BADGE_ID));
            }
            created = create(BadgesDao.getInstance().getDao(), model);
        }
        return created;
    }

    /**
     * The id is chosen as in create, and only keys present in params overwrite fields, so the
     * others keep their stored values.
     */
    @Override
    public boolean update(Map<String, Object> params)  throws NullPointerException {
        String guid = params.containsKey("guid") ? (String)params.get("guid") : params.containsKey(BADGE_ID) ? String.valueOf(params.get(BADGE_ID)) : "";
        Badges model = (Badges) BadgesDao.getInstance().getDao().queryBuilder().where(greendao.BadgesDao.Properties.Badge_id.eq(guid)).unique();
        if (model == null) {
            // A missing badge ends the call with this exception rather than a false return.
            throw new NullPointerException("Country with id:[" + guid + "] does not exist !");
        }
        if (params.containsKey(NAME)) {
            model.setName((String) params.get(NAME));
        }
        if (params.containsKey(TYPE)) {
            model.setType((Integer) params.get(TYPE));
        }
        if (params.containsKey(LOGO)) {
            model.setLogo((String) params.get(LOGO));
        }
        if (params.containsKey(IMAGE)) {
            model.setImage((String) params.get(IMAGE));
        }
        if (params.containsKey(BADGE_ID)) {
            model.setBadge_id((Integer) params.get(BADGE_ID));
        }
        return update(BadgesDao.getInstance().getDao(), model);
    }

    @Override
    public boolean delete(int guid) {
        boolean deleted = false;
        // Matches on the badge's own badge id, not its primary key, and returns false when no
        // badge has it.
        Badges model = (Badges) BadgesDao.getInstance().getDao().queryBuilder().where(greendao.BadgesDao.Properties.Badge_id.eq(guid)).unique();
        if (model != null) {
            deleted = delete(BadgesDao.getInstance().getDao(), model);
        }
        return deleted;
    }

    @Override
    public de.greenrobot.dao.AbstractDao getDao() {
        // mDao is kept after the first call, so the session is asked only once.
        if (mDao == null) {
            mDao = DatabaseManager.getInstance().getSession().getObtainedBadgesDao();
        }
        return mDao;
    }

    @Override
    protected boolean preloadData(JSONArray data) {
        boolean result = false;
        // A null or empty array counts as success with nothing written.
        if (data != null && data.length()>0) {
            List<Badges> list = new ArrayList<Badges>();
            JSONObject obj;
            Badges badge;
            try {
                // Reading from the last element down stores the list in reverse JSON order:
                // objects a, b, c become c, b, a.
                for (int i = data.length() - 1; i >= 0; i--) {
                    obj = data.getJSONObject(i);
                    badge = new Badges();
                    badge.setName(obj.getString(NAME));
                    badge.setType(obj.getInt(TYPE));
                    badge.setLogo(obj.getString(LOGO));
                    badge.setImage(obj.getString(IMAGE));
                    badge.setBadge_id(obj.getInt(BADGE_ID));
                    list.add(badge);
                }
            } catch (JSONException e) {
                // Any missing key or wrongly typed value ends parsing, and because writing happens
                // only after the loop, nothing from the array is stored and false is returned.
                Timber.e(e.getCause(), e.getMessage());
                return result;
            }
            Badges[] badges = new Badges[list.size()];
            badges = list.toArray(badges);
            // All parsed badges go to the Badges table in one create call, whose result becomes
            // the return value.
            result = create(BadgesDao.getInstance().getDao(), (Object[]) badges);
        }else{
            result = true;
        }
        return result;
    }

    private long getCountFromDao(Badges badge) {
        // Counts obtained-badge rows across all days that carry this badge's id.
        return getDao().queryBuilder().where(greendao.ObtainedBadgesDao.Properties.Badge_id.eq(badge.getBadge_id())).count();
    }

    private void setCountFor(Badges badge, long count) {
        if (mHashBadgeCount == null) {
            mHashBadgeCount = new HashMap<>();
        }
        mHashBadgeCount.put(badge.getBadge_id(), count);
    }

    private void incrementCountFor(Badges badge) {
        if (mHashBadgeCount == null) {
            mHashBadgeCount = new HashMap<>();
        }
        long count = 0;
        // The cached count goes up by one. With none cached, the stored count is the value: it
        // already holds the new row.
        if (!mHashBadgeCount.containsKey(badge.getBadge_id())) {
            // Example: if the stored count, including the row just inserted, is 3, count becomes 2
            // here and 3 after the increment below.
            count = getCountFromDao(badge) - 1;
        } else {
            count = mHashBadgeCount.get(badge.getBadge_id());
        }
        mHashBadgeCount.put(badge.getBadge_id(), ++count);
    }

    private long getCountForSpecific(Badges badge) {
        long result = 0;
        // A null badge counts as zero without touching the cache.
        if (badge == null) return result;

        if (mHashBadgeCount == null) {
            mHashBadgeCount = new HashMap<>();
        }
        // The first lookup per badge id queries the database. Later lookups use the cache, which
        // insert keeps up to date and a removal clears.
        if (!mHashBadgeCount.containsKey(badge.getBadge_id())) {
            setCountFor(badge, getCountFromDao(badge));
        }
        result = mHashBadgeCount.get(badge.getBadge_id());
        return result;
    }

    public long getCount(Badges badge) {
        long count = getCountForSpecific(badge);
        // Activity badges report a tenth of their rows, rounded down by integer division: 25 rows
        // give 2 and 9 rows give 0. Other types report the raw count.
        if (badge != null && BadgesDao.BadgetType.ACTIVITIES.ordinal() == badge.getType()) {
            count = count / 10;
        }
        return count;
    }

    /**
     * The removal runs even when the position is out of range and nothing is inserted, leaving the
     * day with no badge of that type.
     */
    public void insertQualityFrom(DailyData data, int selected_position, java.util.Date obtained_date) {
        List<Badges> qualities = BadgesDao.getInstance().getAllAverageSleepQuality();
        removeBadgesFrom(data, BadgesDao.BadgetType.AVERAGE_SLEEP_QUALITY);
        insertFromListFrom(data, qualities, selected_position, obtained_date);
    }

    public void insertFeelingsFrom(DailyData data, int selected_position, java.util.Date obtained_date) {
        List<Badges> feelings = BadgesDao.getInstance().getAllAverageFeeling();
        removeBadgesFrom(data, BadgesDao.BadgetType.AVERAGE_FEELING_QUALITY);
        insertFromListFrom(data, feelings, selected_position, obtained_date);
    }

    public void insertActivityFrom(DailyData data, int selected_position, java.util.Date obtained_date) {
        List<Badges> activities = BadgesDao.getInstance().getAllActivities();
        removeBadgesFrom(data, BadgesDao.BadgetType.ACTIVITIES);
        insertFromListFrom(data, activities, selected_position, obtained_date);
    }

    /**
     * The index picks from the duration list in the order BadgesDao returns it.
     */
    public void insertSleepAverageDurationFrom(DailyData data, int obtained_badge_index, Date obtained_date) {
        List<Badges> durations = BadgesDao.getInstance().getAllAverageSleepDuration();
        removeBadgesFrom(data, BadgesDao.BadgetType.AVERAGE_SLEEP_DURATION);
        insertFromListFrom(data, durations, obtained_badge_index, obtained_date);
    }

    public List<ObtainedBadges> getbadgesFrom(DailyData data) {
        // Needs a non-null day, whose id selects the rows linked to it.
        return getDao().queryBuilder().where(greendao.ObtainedBadgesDao.Properties.ParentId.eq(data.getId())).list();
    }

    private void insertFromListFrom(DailyData data, List<Badges> list, int selected_position, java.util.Date obtained_date) {
        Badges badges = null;
        // Negative or too-large positions select nothing: with a list of 4, positions 0 to 3
        // insert and 4 does not.
        if (list.size() > selected_position && selected_position >= 0) {
            badges = list.get(selected_position);
        }
        if (badges != null) {
            insert(data, badges, obtained_date);
        }
    }

    private void removeBadgesFrom(DailyData data, BadgesDao.BadgetType type) {
        // A null day removes nothing.
        if (data != null) {
            List<ObtainedBadges> models = getDao().queryBuilder().where(
                    greendao.ObtainedBadgesDao.Properties.Badge_type_ordinal.eq(type.ordinal()),
                    greendao.ObtainedBadgesDao.Properties.ParentId.eq(data.getId())
            ).list();
            if (models != null) {
                for (ObtainedBadges model : models) {
                    // The row's link to the day is cleared before the row is deleted from the
                    // database.
                    model.setDailyData(null);
                    model.delete();
                    // Dropping these entries makes the next count or last-badge lookup query the
                    // database again, so deleted rows stop counting.
                    if (mHashBadgeCount != null) {
                        mHashBadgeCount.remove(model.getBadge_id());
                    }
                    if (mHashLastBadge != null) {
                        mHashLastBadge.remove(type.ordinal());
                    }
                }
            }

        }
    }

    private void insert(DailyData data, Badges badge, java.util.Date obtained_date) {
        if (badge != null && obtained_date != null) {
            long index = badge.getBadge_id();
            // A badge with an equal Obtained_at date is not stored a second time, so repeating a
            // call for the same day and date adds nothing.
            ObtainedBadges model = (ObtainedBadges) getDao().queryBuilder().where(
                    greendao.ObtainedBadgesDao.Properties.Badge_id.eq(index),
                    greendao.ObtainedBadgesDao.Properties.Obtained_at.eq(obtained_date)
            ).unique();
            if (model == null) {
                model = new ObtainedBadges();
                model.setBadge_id((int) index);
                model.setBadge_type_ordinal(badge.getType());
                model.setObtained_at(obtained_date);
                model.setDailyData(data);

                getDao().insertOrReplace(model);
                // The cache is updated only after the write and only for a new row, so a repeated
                // insert changes no count.
                incrementCountFor(badge);
                // The inserted badge becomes the cached last badge for its type, whatever its date
                // relative to rows already stored.
                setLastBadgeForType(badge);
            }
        }
    }


    public List findAll() {
        if (mCached == null) {
            mCached = new ArrayList<>();
            // Fetches every obtained-badge row of every day and type.
            List<ObtainedBadges> list = getDao().queryBuilder().list();
            mCached.addAll(list);
        }
        return mCached;
    }

    private void setLastBadgeForType(Badges badge) {
        if (badge != null) {
            if (mHashLastBadge == null) {
                mHashLastBadge = new HashMap<>();
            }
            int type = badge.getType();
            mHashLastBadge.put(type, badge);
        }
    }

    private Badges getLastBadgeForType(BadgesDao.BadgetType type) {
        Badges badges = null;
        if (type != null) {
            if (mHashLastBadge == null) {
                mHashLastBadge = new HashMap<>();
            }
            if (!mHashLastBadge.containsKey(type.ordinal())) {
                // Takes the single newest row of this type by Obtained_at, then turns its badge id
                // back into a Badges definition.
                ObtainedBadges last_obtained = (ObtainedBadges) getDao().queryBuilder().where(greendao.ObtainedBadgesDao.Properties.Badge_type_ordinal.eq(type.ordinal())).orderDesc(greendao.ObtainedBadgesDao.Properties.Obtained_at).limit(1).unique();
                // A null is cached too, and containsKey still reports it, so a type with no badges
                // is not queried again until an insert sets it or a removal clears it.
                if (last_obtained == null)  {
                    mHashLastBadge.put(type.ordinal(), null);
                } else {
                    Badges badge = BadgesDao.getInstance().findByGuid(last_obtained.getBadge_id());
                    mHashLastBadge.put(type.ordinal(), badge);
                }
            }
            badges = mHashLastBadge.get(type.ordinal());
        }
        return badges;

    }

    /**
     * Each of these getters returns null when that type has no obtained badge.
     */
    public Badges getLastActivityBadge() {
        return getLastBadgeForType(BadgesDao.BadgetType.ACTIVITIES);
    }

    public Badges getLastAverageQualitySleep() {
        return getLastBadgeForType(BadgesDao.BadgetType.AVERAGE_SLEEP_QUALITY);
    }

    public Badges getLastAverageFeelQuality() {
        return getLastBadgeForType(BadgesDao.BadgetType.AVERAGE_FEELING_QUALITY);
    }

    public Badges getLastAverageDurationSleep() {
        return getLastBadgeForType(BadgesDao.BadgetType.AVERAGE_SLEEP_DURATION);
    }

    public List<ObtainedBadges> getObtainedBadgesFromTo(Date from, Date to) {
        // Both bounds are inclusive, so rows dated exactly at from or to are included.
        return getDao().queryBuilder().where(greendao.ObtainedBadgesDao.Properties.Obtained_at.ge(from), greendao.ObtainedBadgesDao.Properties.Obtained_at.le(to)).list();
    }

    public List<Badges> getBadgesObtainedFromToAsBadges(Date from, Date to) {
        List<ObtainedBadges> list = getObtainedBadgesFromTo(from, to);
        List<Badges> return_list = new ArrayList<>();
        for(ObtainedBadges badges : list) {
            // One lookup per row, so a badge obtained several times appears several times, in
            // query order.
            return_list.add(BadgesDao.getInstance().findByGuid(badges.getBadge_id()));
        }
        return return_list;
    }


    public List<Badges> findForCurrentWeek() {
        // Both ends of the range are computed from this same instant.
        Date date = new Date();
        Calendar begin = new GregorianCalendar();
        begin.setTime(date);
        // Milliseconds are not cleared, so begin keeps those of the current time.
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        // Walks back day by day until Utils.isSunday accepts the day of the week. If today
        // already passes, the range starts at today's midnight.
        while(!Utils.isSunday(begin.get(Calendar.DAY_OF_WEEK))) {
            begin.add(Calendar.DAY_OF_MONTH, -1);
        }
        Calendar sunday = new GregorianCalendar();
        sunday.setTime(date);
        // The end keeps the current time of day rather than midnight, and if today is accepted the
        // end is now. If only Sunday is accepted, a Wednesday at 15:00 gives the range from the
        // previous Sunday at 00:00 to the next Sunday at 15:00.
        while(!Utils.isSunday(sunday.get(Calendar.DAY_OF_WEEK))) {
            sunday.add(Calendar.DAY_OF_MONTH, +1);
        }

        // Returns badge definitions rather than obtained rows, one per row in the range.
        return getBadgesObtainedFromToAsBadges(begin.getTime(), sunday.getTime());
    }

}
