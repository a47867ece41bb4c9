/*
 * Reads and creates alarm rows in a greenDAO table whose DAO is fetched lazily from the
 * DatabaseManager session. Alarms hang off a DailyData parent: createFromDailyDate derives a time
 * window from its scheduled bedtime and waking times and inserts it, and the finders select alarms
 * by id, parent, To_wake flag or Scheduled_to order. The map-based create and update and
 * preloadData do no database work and return fixed values.
 */
package bradano.sommeildujeune.database;

import greendao.Alarms;
import greendao.DailyData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.MutableDateTime;
import org.json.JSONArray;

public class AlarmsDao extends AbstractDao
{
    /**
     * Added to the bedtime to get the start of a bedtime alarm's window; negative, so the window
     * opens 30 minutes before bedtime.
     */
    public static final int DIFF_SLEEP_AT_MINUTES = -30;
    private static AlarmsDao ourInstance = new AlarmsDao();

    private AlarmsDao()
    {
    }

    public static AlarmsDao getInstance()
    {
        return ourInstance;
    }

    @Override
    public boolean create(Map<String, Object> params)
    {

        return false;
    }

    @Override
    public boolean update(Map<String, Object> params) throws NullPointerException
    {
        if (params.containsKey("guid"))
        {
            String guid = (String) params.get("guid");
        }
        return false;
    }

    @Override
    public boolean delete(int id)
    {
        Alarms model = (Alarms) getDao()
                .queryBuilder()
                .where(greendao.AlarmsDao.Properties.Id.eq(id))
                .unique();
        return model != null && delete(getDao(), model);

    }

    @Override
    public de.greenrobot.dao.AbstractDao getDao()
    {
        if (mDao == null)
        {
            mDao = DatabaseManager.getInstance().getSession().getAlarmsDao();
        }
        return mDao;
    }

    /**
     * Earliest Scheduled_to first.
     */
    public List<Alarms> getByLeastRecent() {
        return getDao()
                .queryBuilder()
                .orderAsc(greendao.AlarmsDao.Properties.Scheduled_to)
                .list();
    }

    /**
     * Returns alarms whose To_wake flag is false, which createFromDailyDate gives to bedtime
     * alarms.
     */
    public List findAllNonPersistant() {
        return getDao()
                .queryBuilder()
                .where(greendao.AlarmsDao.Properties.To_wake.eq(false))
                .list();
    }

    @Override
    protected boolean preloadData(JSONArray jsonArray) {

        return true;
    }

    public List findAllForDailyData(DailyData daily_data) {
        return getDao()
                .queryBuilder()
                .where(greendao.AlarmsDao.Properties.ParentId.eq(daily_data.getId()))
                .list();
    }

    public List findAll() {
        return getDao()
                .queryBuilder()
                .list();
    }

    public Alarms findById(long id) {
        return (Alarms)getDao()
                .queryBuilder()
                .where(greendao.AlarmsDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * Same query as findAllForDailyData, but a null DailyData yields an empty list instead of a
     * call on null.
     */
    public List<Alarms> findByDailyData(DailyData data) {
        return (data != null) ? getDao()
                .queryBuilder()
                .where(greendao.AlarmsDao.Properties.ParentId.eq(data.getId()))
                .list() :
                new ArrayList<>();
    }

    /**
     * A waking alarm spans bedtime to waking time; a bedtime alarm spans from
     * DIFF_SLEEP_AT_MINUTES before bedtime up to bedtime, so a 22:00 bedtime gives 21:30 to 22:00.
     * The alarm is written with insertOrReplace and returned.
     */
    public Alarms createFromDailyDate(DailyData data, boolean to_wake) {
        Alarms alarm_object = new Alarms();
        alarm_object.setDailyData(data);
        alarm_object.setTo_wake(to_wake);
        alarm_object.setIs_with_notification(true);
        if (to_wake) {
            alarm_object.setScheduled_from(data.getScheduled_bedtime_at());
            alarm_object.setScheduled_to(data.getScheduled_waking_at());
        } else {
            MutableDateTime mutable_date = new MutableDateTime(data.getScheduled_bedtime_at());
            mutable_date.addMinutes(DIFF_SLEEP_AT_MINUTES);
            alarm_object.setScheduled_from(mutable_date.toDate());
            alarm_object.setScheduled_to(data.getScheduled_bedtime_at());
        }
        getDao().insertOrReplace(alarm_object);
        return  alarm_object;
    }
}
