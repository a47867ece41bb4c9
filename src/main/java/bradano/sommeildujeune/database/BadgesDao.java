/*
 * Defines the badge catalogue, a greenDAO table whose DAO is fetched lazily from the
 * DatabaseManager session, and answers which badges of each kind exist and which have been earned.
 * createAll seeds a fixed set of badges, skipping any Badge_id already stored, while the map-based
 * create and update and preloadData write rows from maps or JSON. Per-kind lists come from
 * findByType, which caches each query result, and findByTypeObtained filters them by the counts
 * ObtainedBadgesDao reports. Callers share the single instance from getInstance.
 */
package bradano.sommeildujeune.database;

import greendao.Badges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BadgesDao extends AbstractDao {

    private static BadgesDao ourInstance = new BadgesDao();

    /**
     * Keys used both in the parameter maps of create and update and in the JSON objects read by
     * preloadData.
     */
    public static final String NAME = "NAME";
    public static final String TYPE = "TYPE";
    public static final String LOGO = "LOGO";
    public static final String IMAGE = "IMAGE";

    public static final String BADGE_ID = "BADGE_ID";

    /**
     * Filled on the first findAll call and reused afterwards; later inserts do not reach it.
     */
    private List<Badges> mCached;
    /**
     * One list per type ordinal, filled on the first findByType call for that type and reused
     * afterwards.
     */
    private HashMap<Integer, List<Badges>> mCachedByTypes;

    /**
     * Types are stored as ordinals, so the constant order is part of the stored data:
     * AVERAGE_SLEEP_DURATION is 0, AVERAGE_SLEEP_QUALITY 1, AVERAGE_FEELING_QUALITY 2, BadgetType
     * 3 and ACTIVITIES 4. Reordering or inserting constants would change what existing rows mean.
     */
    public enum BadgetType {
        AVERAGE_SLEEP_DURATION,
        AVERAGE_SLEEP_QUALITY,
        AVERAGE_FEELING_QUALITY,
        BadgetType,
        ACTIVITIES;
    }

    private BadgesDao() {
    }

    public static BadgesDao getInstance() {
        return ourInstance;
    }

    /**
     * The lookup key comes from "guid" as a String, or else from BADGE_ID turned into a string; a
     * row is inserted only when no badge has that Badge_id, each field being set only when its key
     * is present, and false is returned when the badge exists. A "guid" that is not a String, or
     * TYPE or BADGE_ID values that are not Integers, make the casts throw.
     */
    @Override
    public boolean create(Map<String, Object> params) {
        String guid = "";
        if (params.containsKey("guid")) {
            guid = (String) params.get("guid");
        } else if (params.containsKey(BADGE_ID)) {
            guid = String.valueOf(params.get(BADGE_ID));
        }
        // Find if a badge already exist with this guid
        Badges model = (Badges) getDao()
                .queryBuilder()
                .where(greendao.BadgesDao.Properties.Badge_id.eq(guid))
                .unique();
        // Create only if not already exist
        if (model == null) {

            model = new Badges();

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

            return create(getDao(), model);
        }
        return false;
    }

    /**
     * Same key choice as create but changes an existing row, applying only the keys present; a
     * missing badge ends in the NullPointerException below.
     */
    @Override
    public boolean update(Map<String, Object> params) throws NullPointerException {
        String guid = "";
        if (params.containsKey("guid")) {
            guid = (String) params.get("guid");
        } else if (params.containsKey(BADGE_ID)) {
            guid = String.valueOf(params.get(BADGE_ID));
        }
        // Find if a badge already exist with this guid
        Badges model = (Badges) getDao()
                .queryBuilder()
                .where(greendao.BadgesDao.Properties.Badge_id.eq(guid))
                .unique();
        // Update only if already exist
        if (model != null) {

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

            return update(getDao(), model);
        }
        throw new NullPointerException("Country with id:[" + guid + "] does not exist !");
    }

    /**
     * Returns false when no badge has this Badge_id.
     */
    @Override
    public boolean delete(int guid) {
        final Badges model = (Badges) getDao()
                .queryBuilder()
                .where(greendao.BadgesDao.Properties.Badge_id.eq(guid))
                .unique();
        return model != null && delete(getDao(), model);
    }

    @Override
    public de.greenrobot.dao.AbstractDao getDao() {
        if (mDao == null) {
            mDao = DatabaseManager.getInstance().getSession().getBadgesDao();
        }
        return mDao;
    }

    /**
     * A null or empty array counts as success. Entries are read last to first and every key is
     * required, so a missing field raises JSONException, which returns false before any row is
     * written.
     */
    @Override
    protected boolean preloadData(JSONArray jsonArray) {

        if (jsonArray == null || jsonArray.length() <= 0) {
            return true;
        }

        List<Badges> list = new ArrayList<>();

        try {
            for (int idx = jsonArray.length() - 1; idx >= 0; idx--) {

                JSONObject object = jsonArray.getJSONObject(idx);

                Badges badge = new Badges();

                badge.setName(object.getString(NAME));
                badge.setType(object.getInt(TYPE));
                badge.setLogo(object.getString(LOGO));
                badge.setImage(object.getString(IMAGE));
                badge.setBadge_id(object.getInt(BADGE_ID));

                list.add(badge);
            }
        } catch (JSONException ex) {
            Timber.e(ex.getCause(), ex.getMessage());
            return false;
        }

        Badges[] badges = new Badges[list.size()];

        badges = list.toArray(badges);

        return create(getDao(), (Object[]) badges);
    }

    /**
     * Inserts the badge only if its Badge_id is not stored yet, so repeated seeding leaves
     * existing rows, and any changes made to them, in place.
     */
    private void create(Badges badge) {
        Badges model = (Badges) getDao()
                .queryBuilder()
                .where(greendao.BadgesDao.Properties.Badge_id.eq(badge.getBadge_id()))
                .unique();
        if (model == null) {
            getDao().insertOrReplace(badge);
        }
    }

    /**
     * Seeds 23 badges with Badge_id 0 to 22, the second constructor argument, and the type ordinal
     * as the fourth: four sleep duration badges, five each for sleep quality and feeling, and nine
     * activities. Calling it again adds nothing for ids already present.
     */
    public void createAll() {

        create(new Badges(null, 0, "endetté", BadgetType.AVERAGE_SLEEP_DURATION.ordinal(), "average_sleep_0", "average_sleep_0_not", "average_sleep_0", "badges_duration_indebted_title", "badges_duration_indebted_body"));
        create(new Badges(null, 1, "appliqué", BadgetType.AVERAGE_SLEEP_DURATION.ordinal(), "average_sleep_1", "average_sleep_1_not", "average_sleep_1", "badges_duration_involved_title", "badges_duration_involved_body"));
        create(new Badges(null, 2, "challenger", BadgetType.AVERAGE_SLEEP_DURATION.ordinal(), "average_sleep_2", "average_sleep_2_not", "average_sleep_2", "badges_duration_challenger_title", "badges_duration_challenger_body"));
        create(new Badges(null, 3, "hypersomniaque", BadgetType.AVERAGE_SLEEP_DURATION.ordinal(), "average_sleep_3", "average_sleep_3_not", "average_sleep_3", "badges_duration_hypersomniaque_title", "badges_duration_hypersomniaque_body"));
        create(new Badges(null, 4, "paresseux", BadgetType.AVERAGE_SLEEP_QUALITY.ordinal(), "quality_sleep_0", "quality_sleep_0_not", "quality_sleep_0", "badges_wake_up_lazy_title", "badges_wake_up_lazy_body"));
        create(new Badges(null, 5, "limace", BadgetType.AVERAGE_SLEEP_QUALITY.ordinal(), "quality_sleep_1", "quality_sleep_1_not", "quality_sleep_1", "badges_wake_up_slug_title", "badges_wake_up_slug_body"));
        create(new Badges(null, 6, "tortue", BadgetType.AVERAGE_SLEEP_QUALITY.ordinal(), "quality_sleep_2", "quality_sleep_2_not", "quality_sleep_2", "badges_wake_up_turtle_title", "badges_wake_up_turtle_body"));
        create(new Badges(null, 7, "lièvre", BadgetType.AVERAGE_SLEEP_QUALITY.ordinal(), "quality_sleep_3", "quality_sleep_3_not", "quality_sleep_3", "badges_wake_up_hare_title", "badges_wake_up_hare_body"));
        create(new Badges(null, 8, "guépard", BadgetType.AVERAGE_SLEEP_QUALITY.ordinal(), "quality_sleep_4", "quality_sleep_4_not", "quality_sleep_4", "badges_wake_up_cheetah_title", "badges_wake_up_cheetah_body"));
        create(new Badges(null, 9, "psychopathe", BadgetType.AVERAGE_FEELING_QUALITY.ordinal(), "quality_feel_0", "quality_feel_0_not", "quality_feel_0", "badges_mood_psy_title", "badges_mood_psy_body"));
        create(new Badges(null, 10, "grincheux", BadgetType.AVERAGE_FEELING_QUALITY.ordinal(), "quality_feel_1", "quality_feel_1_not", "quality_feel_1", "badges_mood_grumpy_title", "badges_mood_grumpy_body"));
        create(new Badges(null, 11, "maussade", BadgetType.AVERAGE_FEELING_QUALITY.ordinal(), "quality_feel_2", "quality_feel_2_not", "quality_feel_2", "badges_mood_badtempered_title", "badges_mood_badtempered_body"));
        create(new Badges(null, 12, "agréable", BadgetType.AVERAGE_FEELING_QUALITY.ordinal(), "quality_feel_3", "quality_feel_3_not", "quality_feel_3", "badges_mood_nice_title", "badges_mood_nice_body"));
        create(new Badges(null, 13, "heureux", BadgetType.AVERAGE_FEELING_QUALITY.ordinal(), "quality_feel_4", "quality_feel_4_not", "quality_feel_4", "badges_mood_happy_title", "badges_mood_happy_body"));
        create(new Badges(null, 14, "Jeux Vidéo", BadgetType.ACTIVITIES.ordinal(), "activity1", "activity1_not", "activity1", "badges_activity_nolife_title", "badges_activity_nolife_body"));
        // Insertion order does not matter for reads: findByType sorts by Badge_id, so Sports (15)
        // comes before Télévision (16).
        create(new Badges(null, 16, "Télévision", BadgetType.ACTIVITIES.ordinal(), "activity2", "activity2_not", "activity2", "badges_activity_couch_title", "badges_activity_couch_body"));
        create(new Badges(null, 15, "Sports", BadgetType.ACTIVITIES.ordinal(), "activity3", "activity3_not", "activity3", "badges_activity_sport_title", "badges_activity_sport_body"));
        create(new Badges(null, 17, "Ordinateur / Mobile", BadgetType.ACTIVITIES.ordinal(), "activity5", "activity5_not", "activity5", "badges_activity_geek_title", "badges_activity_geek_body"));
        create(new Badges(null, 18, "Travail", BadgetType.ACTIVITIES.ordinal(), "activity4", "activity4_not", "activity4", "badges_activity_work_title", "badges_activity_work_body"));
        create(new Badges(null, 19, "Lecture", BadgetType.ACTIVITIES.ordinal(), "activity8", "activity8_not", "activity8", "badges_activity_librat_title", "badges_activity_librat_body"));
        create(new Badges(null, 20, "Sortie", BadgetType.ACTIVITIES.ordinal(), "activity9", "activity9_not", "activity9", "badges_activity_hangout_title", "badges_activity_hangout_body"));
        create(new Badges(null, 21, "Autre", BadgetType.ACTIVITIES.ordinal(), "activity6", "activity6_not", "activity6", "badges_activity_other_title", "badges_activity_other_body"));
        create(new Badges(null, 22, "Rien", BadgetType.ACTIVITIES.ordinal(), "activity7", "activity7_not", "activity7", "badges_activity_blkhole_title", "badges_activity_blkhole_body"));

    }

    /**
     * Each getAll method returns the cached list for one type; with the seeded data that is ids
     * 0-3 for duration, 4-8 for sleep quality, 9-13 for feeling and 14-22 for activities.
     */
    public List<Badges> getAllAverageSleepDuration() {
        return findByType(BadgetType.AVERAGE_SLEEP_DURATION.ordinal());
    }

    public List<Badges> getAllAverageSleepQuality() {
        return findByType(BadgetType.AVERAGE_SLEEP_QUALITY.ordinal());
    }

    public List<Badges> getAllAverageFeeling() {
        return findByType(BadgetType.AVERAGE_FEELING_QUALITY.ordinal());
    }

    public List<Badges> getAllActivities() {
        return findByType(BadgetType.ACTIVITIES.ordinal());
    }

    /**
     * Each getAllObtained method filters the same per-type lists by how many times
     * ObtainedBadgesDao has counted each badge.
     */
    public List<Badges> getAllObtainedAverageSleepDuration() {
        return findByTypeObtained(BadgetType.AVERAGE_SLEEP_DURATION.ordinal());
    }

    public List<Badges> getAllObtainedAverageSleepQuality() {
        return findByTypeObtained(BadgetType.AVERAGE_SLEEP_QUALITY.ordinal());
    }

    public List<Badges> getAllObtainedAverageFeeling() {
        return findByTypeObtained(BadgetType.AVERAGE_FEELING_QUALITY.ordinal());
    }

    public List<Badges> getAllObtainedActivities() {
        return findByTypeObtained(BadgetType.ACTIVITIES.ordinal());
    }

    public Badges findByGuid(int badge_id) {
        return (Badges) getDao()
                .queryBuilder()
                .where(greendao.BadgesDao.Properties.Badge_id.eq(badge_id))
                .unique();
    }

    /**
     * The first call for a type queries by Type ordered by Badge_id and stores the list; later
     * calls return that same list object, so rows written since then do not appear and a caller
     * that modifies the list modifies the cache.
     */
    protected List<Badges> findByType(int type) {
        if (mCachedByTypes == null) {
            mCachedByTypes = new HashMap<>();
        }
        if (!mCachedByTypes.containsKey(type)) {
            mCachedByTypes.put(type, getDao()
                    .queryBuilder()
                    .where(greendao.BadgesDao.Properties.Type.eq(type))
                    .orderAsc(greendao.BadgesDao.Properties.Badge_id)
                    .list());
        }
        return mCachedByTypes.get(type);
    }

    /**
     * A badge counts as obtained at a count of at least 1, or at least 10 for activity badges: an
     * activity badge counted 9 times is left out, one counted 10 times is kept. ObtainedBadgesDao
     * is asked once per badge, and a new list in Badge_id order is returned.
     */
    protected List<Badges> findByTypeObtained(int type) {
        List<Badges> badges = findByType(type);
        long count;
        int minimum = 1;
        if (type == BadgetType.ACTIVITIES.ordinal()) {
            minimum = 10;
        }
        List<Badges> return_badges = new ArrayList<>();
        for (Badges badge : badges) {
            count = ObtainedBadgesDao.getInstance().getCount(badge);
            if (count >= minimum) {
                return_badges.add(badge);
            }
        }
        return return_badges;
    }

    /**
     * Returns the same cached list on every call after the first, so its contents reflect the
     * table as it was then.
     */
    public List findAll() {
        if (mCached == null) {
            mCached = new ArrayList<>();
            List<Badges> from_db =  getDao()
                    .queryBuilder()
                    .list();
            mCached.addAll(from_db);
        }
        return mCached;
    }

}
