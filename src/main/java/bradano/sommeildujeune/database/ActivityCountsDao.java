/*
 * Stores one counter row per activity index in a greenDAO table whose DAO is fetched lazily from
 * the DatabaseManager session. The map-based create, update and delete look a row up by that index
 * before acting, and preloadData bulk-inserts rows parsed from a JSON array.
 * getActivityCountForActivity and commitActivityCount work through a SparseArray cache that hands
 * back the same object for an id, so a commit changes the cached object and rewrites its row in
 * one step.
 */
package bradano.sommeildujeune.database;

import android.util.SparseArray;

import greendao.ActivityCounts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ActivityCountsDao extends AbstractDao {

    public static final String COUNT = "count";

    private static ActivityCountsDao ourInstance = new ActivityCountsDao();

    /**
     * Counters by activity index, filled only by getActivityCountForActivity and kept for the life
     * of the shared instance.
     */
    private SparseArray<ActivityCounts> mCached = new SparseArray<>();

    private ActivityCountsDao() {
    }

    public static ActivityCountsDao getInstance() {
        return ourInstance;
    }

    /**
     * Inserts only when no row has the guid as its activity index, otherwise returns false; a
     * non-numeric guid makes Integer.valueOf throw, and a COUNT value that is not an Integer makes
     * the cast throw.
     */
    @Override
    public boolean create(Map<String, Object> params) {
        String guid = "";
        if (params.containsKey("guid")) {
            guid = String.valueOf(params.get("guid"));
        }
        // Find if an entry already exist with this guid
        ActivityCounts model = (ActivityCounts) getDao()
                .queryBuilder()
                .where(greendao.ActivityCountsDao.Properties.Activity_index.eq(guid))
                .unique();
        // Create only if not already exist
        if (model == null) {

            model = new ActivityCounts();

            if (params.containsKey("guid")) {
                model.setActivity_index(Integer.valueOf(guid));
            }
            if (params.containsKey(COUNT)) {
                model.setCount((Integer) params.get(COUNT));
            }

            return create(getDao(), model);
        }
        return false;
    }

    /**
     * Mirrors create but needs the row to exist; a missing row ends in the NullPointerException
     * below rather than a false return.
     */
    @Override
    public boolean update(Map<String, Object> params) throws NullPointerException {
        String guid = "";
        if (params.containsKey("guid")) {
            guid = String.valueOf(params.get("guid"));
        }
        // Find if an entry already exist with this guid
        ActivityCounts model = (ActivityCounts) getDao()
                .queryBuilder()
                .where(greendao.ActivityCountsDao.Properties.Activity_index.eq(guid))
                .unique();
        // Update only if already exist
        if (model != null) {

            if (params.containsKey("guid")) {
                model.setActivity_index(Integer.valueOf(guid));
            }
            if (params.containsKey(COUNT)) {
                model.setCount((Integer) params.get(COUNT));
            }

            return update(getDao(), model);
        }
        throw new NullPointerException("Country with id:[" + guid + "] does not exist !");
    }

    @Override
    public boolean delete(int guid) {
        ActivityCounts model = (ActivityCounts) getDao()
                .queryBuilder()
                .where(greendao.ActivityCountsDao.Properties.Activity_index.eq(guid))
                .unique();
        return model != null && delete(getDao(), model);
    }

    @Override
    public de.greenrobot.dao.AbstractDao getDao() {
        if (mDao == null) {
            mDao = DatabaseManager.getInstance().getSession().getActivityCountsDao();
        }
        return mDao;
    }

    /**
     * A null or empty array counts as success. Entries are read last to first, and a JSONException
     * returns false before anything is written, because rows reach create only after the whole
     * array parses; for example, guids 1 then 5 are stored in the order 5, 1.
     */
    @Override
    protected boolean preloadData(JSONArray jsonArray) {

        if (jsonArray == null || jsonArray.length() <= 0) {
            return true;
        }

        List<ActivityCounts> list = new ArrayList<>();

        try {
            for (int idx = jsonArray.length() - 1; idx >= 0; idx--) {

                JSONObject object = jsonArray.getJSONObject(idx);

                ActivityCounts activityCount = new ActivityCounts();

                activityCount.setActivity_index(object.getInt("guid"));
                activityCount.setCount(object.getInt(COUNT));

                list.add(activityCount);
            }
        } catch (JSONException ex) {
            Timber.e(ex.getCause(), ex.getMessage());
            return false;
        }

        ActivityCounts[] activityCounts = new ActivityCounts[list.size()];

        activityCounts = list.toArray(activityCounts);

        return create(getDao(), (Object[]) activityCounts);

    }

    protected ActivityCounts findByGuid(int guid) {
        return (ActivityCounts) getDao()
                .queryBuilder()
                .where(greendao.ActivityCountsDao.Properties.Activity_index.eq(guid))
                .unique();
    }

    /**
     * The first call for an id reads the table, inserts a row with count 0 if none exists, then
     * caches the object; later calls return it without a query. Example: two calls with 3 on an
     * empty table insert (null, 3, 0) once and return the same object.
     */
    public ActivityCounts getActivityCountForActivity(int id) {
        ActivityCounts return_object = mCached.get(id);
        if (return_object == null) {
            return_object = (ActivityCounts) getDao()
                    .queryBuilder()
                    .where(greendao.ActivityCountsDao.Properties.Activity_index.eq(id))
                    .unique();
            if (return_object == null) {
                return_object = new ActivityCounts(null, id, 0);
                getDao().insertOrReplace(return_object);
            }
            mCached.put(id, return_object);
        }
        return return_object;
    }

    public void commitActivityCount(int id, int new_value) {
        ActivityCounts object = getActivityCountForActivity(id);
        commitActivityCount(object, new_value);
    }

    /**
     * Writes with insertOrReplace; when the object came from getActivityCountForActivity, the
     * cache sees the new count too.
     */
    public void commitActivityCount(ActivityCounts activityCounts, int new_value) {
        activityCounts.setCount(new_value);
        getDao().insertOrReplace(activityCounts);
    }

    public List findAll() {
        return getDao()
                .queryBuilder()
                .list();
    }
}
