package bradano.sommeildujeune.database;

import java.util.Map;

import org.json.JSONArray;

import timber.log.Timber;

/**
 * Base of the singleton wrappers around greenDAO's generated DAOs. Each wrapper fetches its raw DAO
 * from the session of {@link DatabaseManager} on first use and keeps it in mDao.
 */
public abstract class AbstractDao {

    protected de.greenrobot.dao.AbstractDao mDao;

    public abstract boolean create(Map<String, Object> params);

    public abstract boolean update(Map<String, Object> params) throws NullPointerException;

    public abstract boolean delete(int guid);

    public abstract de.greenrobot.dao.AbstractDao getDao();

    protected abstract boolean preloadData(JSONArray jsonArray);

    /**
     * Inserts the entities, replacing rows with the same key, in one transaction. False when the
     * write fails.
     */
    @SuppressWarnings("unchecked")
    protected boolean create(de.greenrobot.dao.AbstractDao dao, Object... entities) {
        try {
            dao.insertOrReplaceInTx(entities);
            return true;
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    protected boolean update(de.greenrobot.dao.AbstractDao dao, Object entity) {
        try {
            dao.update(entity);
            return true;
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    protected boolean delete(de.greenrobot.dao.AbstractDao dao, Object entity) {
        try {
            dao.delete(entity);
            return true;
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
            return false;
        }
    }
}
