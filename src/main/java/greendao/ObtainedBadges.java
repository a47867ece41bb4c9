package greendao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * Represent an obtained badge
 */
/**
 * Entity mapped to table "OBTAINED_BADGES".
 */
public class ObtainedBadges {

    private Long id;
    private int badge_type_ordinal;
    private int badge_id;
    private Date obtained_at;
    /**
     * Holds the id of the related DailyData; getDailyData resolves it.
     */
    private Long parentId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ObtainedBadgesDao myDao;

    private DailyData dailyData;
    /**
     * Records the parentId that dailyData was loaded for. A mismatch with parentId makes
     * getDailyData reload.
     */
    private Long dailyData__resolvedKey;

    public ObtainedBadges() {
    }

    public ObtainedBadges(Long id) {
        this.id = id;
    }

    public ObtainedBadges(Long id, int badge_type_ordinal, int badge_id, Date obtained_at, Long parentId) {
        this.id = id;
        this.badge_type_ordinal = badge_type_ordinal;
        this.badge_id = badge_id;
        this.obtained_at = obtained_at;
        this.parentId = parentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is null whenever the session is null, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getObtainedBadgesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBadge_type_ordinal() {
        return badge_type_ordinal;
    }

    public void setBadge_type_ordinal(int badge_type_ordinal) {
        this.badge_type_ordinal = badge_type_ordinal;
    }

    public int getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    public Date getObtained_at() {
        return obtained_at;
    }

    public void setObtained_at(Date obtained_at) {
        this.obtained_at = obtained_at;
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
        // Loads only when nothing has been resolved yet or parentId has changed since; otherwise
        // the cached object is returned.
        if (dailyData__resolvedKey == null || !dailyData__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailyDataDao targetDao = daoSession.getDailyDataDao();
            DailyData dailyDataNew = targetDao.load(__key);
            // The load runs outside the lock. The lock only ensures that the object and its key
            // change together.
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
            // Setting the object also rewrites the foreign key. Passing null, or a DailyData
            // without an id, leaves parentId null.
            parentId = dailyData == null ? null : dailyData.getId();
            // Marks the relation as resolved, so the next get returns this object without a load.
            dailyData__resolvedKey = parentId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
