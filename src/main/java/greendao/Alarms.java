package greendao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

import org.joda.time.DateTime;

import bradano.sommeildujeune.Utils;

/**
 * Entity mapped to table ALARMS.
 */
public class Alarms {

    private Long id;
    /** Not-null value. */
    private java.util.Date scheduled_from;
    /** Not-null value. */
    private java.util.Date scheduled_to;
    /** Not-null value. */
    private boolean to_wake;
    /** Not-null value. */
    private boolean is_with_notification;
    private Long parentId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AlarmsDao myDao;

    private DailyData dailyData;
    private Long dailyData__resolvedKey;

    public Alarms() {
    }

    public Alarms(Long id) {
        this.id = id;
    }

    public Alarms(Long id, java.util.Date scheduled_from, java.util.Date scheduled_to, boolean to_wake, boolean is_with_notification, Long parentId) {
        this.id = id;
        this.scheduled_from = scheduled_from;
        this.scheduled_to = scheduled_to;
        this.to_wake = to_wake;
        this.is_with_notification = is_with_notification;
        this.parentId = parentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getAlarmsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public java.util.Date getScheduled_from() {
        return scheduled_from;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setScheduled_from(java.util.Date scheduled_from) {
        this.scheduled_from = scheduled_from;
    }

    /** Not-null value. */
    public java.util.Date getScheduled_to() {
        return scheduled_to;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setScheduled_to(java.util.Date scheduled_to) {
        this.scheduled_to = scheduled_to;
    }

    /** Not-null value. */
    public boolean getTo_wake() {
        return to_wake;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTo_wake(boolean to_wake) {
        this.to_wake = to_wake;
    }

    /** Not-null value. */
    public boolean getIs_with_notification() {
        return is_with_notification;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setIs_with_notification(boolean is_with_notification) {
        this.is_with_notification = is_with_notification;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /** To-one relationship, resolved on first access. */
    public DailyData getDailyData() {
        Long __key = this.parentId;
        // Reloads only when parentId no longer matches the key last resolved, so changing parentId
        // by setter forces a fresh load on the next call.
        if (dailyData__resolvedKey == null || !dailyData__resolvedKey.equals(__key)) {
            // The detached check is reached only when a reload is needed; a cached value is still
            // returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailyDataDao targetDao = daoSession.getDailyDataDao();
            DailyData dailyDataNew = targetDao.load(__key);
            // The load runs outside the lock; only the pair of cached fields is swapped together,
            // so readers never see a value paired with another key.
            synchronized (this) {
                dailyData = dailyDataNew;
            	dailyData__resolvedKey = __key;
            }
        }
        return dailyData;
    }

    public void setDailyData(DailyData dailyData) {
        synchronized (this) {
            this.dailyData = dailyData;
            // Keeps the foreign key and the resolved key equal, so the next getDailyData returns
            // this object instead of loading from the database.
            parentId = dailyData == null ? null : dailyData.getId();
            dailyData__resolvedKey = parentId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here


    public DateTime getScheduledFrom(){
        return new DateTime(getScheduled_from());
    }

    public DateTime getScheduledTo(){
        return new DateTime(getScheduled_to());
    }

    /**
     * Both bounds are exclusive: a date equal to scheduled_from or scheduled_to returns false, as
     * does null.
     */
    public boolean isAroundDate(DateTime date ){
        return ( date != null ) && date.isAfter(getScheduledFrom())
                && date.isBefore(getScheduledTo());
    }

    public boolean isStillValid(DateTime date){
        // Only the end is checked, so a date before scheduled_from still counts as valid.
        return ( date != null ) && date.isBefore(getScheduledTo());
    }

    public boolean canBeActivatedNow(){
        DateTime now = new DateTime();
        // Utils.getDiff is taken as an absolute value, so being before or after scheduled_to gives
        // the same result.
        int minute_diff_to = Math.abs(Utils.getDiff(now, getScheduledTo()));
        // True for any non-waking alarm; a waking one needs the absolute difference below 1 or
        // scheduled_to already passed.
        return (!this.to_wake || minute_diff_to < 1 || getScheduledTo().isBefore(now));
    }

    // KEEP METHODS END

}
