/*
 * Maps Alarms entities to and from the SQLite ALARMS table through greenDAO. Properties,
 * createTable, bindValues and readEntity all use the same column order: id, scheduled_from,
 * scheduled_to, to_wake, is_with_notification, parentId. Dates are stored as epoch milliseconds
 * and booleans as 1 or 0. Besides single-table access, it builds a LEFT JOIN with DAILY_DATA so
 * that one row yields an alarm plus its parent, and it keeps a cached query listing the alarms of
 * a given parent id. The join and the child query reach DailyDataDao through the session, so they
 * need the two-argument constructor.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for table ALARMS.
 */
public class AlarmsDao extends AbstractDao<Alarms, Long> {

    public static final String TABLENAME = "ALARMS";

    /**
     * Properties of entity Alarms.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that the cursor offsets below rely on, and the
         * true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Scheduled_from = new Property(1, Date.class, "scheduled_from", false, "SCHEDULED_FROM");
        public final static Property Scheduled_to = new Property(2, Date.class, "scheduled_to", false, "SCHEDULED_TO");
        public final static Property To_wake = new Property(3, boolean.class, "to_wake", false, "TO_WAKE");
        public final static Property Is_with_notification = new Property(4, boolean.class, "is_with_notification", false, "IS_WITH_NOTIFICATION");
        /**
         * Foreign key to DAILY_DATA._id, nullable in the table; both the join and the child query
         * match on it.
         */
        public final static Property ParentId = new Property(5, Long.class, "parentId", false, "PARENT_ID");
    };

    /**
     * Handed to every attached entity, and used here to reach DailyDataDao.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and shared between threads; the synchronized block in
     * _queryDailyData_ChildsAlarms guards its creation.
     */
    private Query<Alarms> dailyData_ChildsAlarmsQuery;
    /**
     * Cached SELECT prefix with the join, ending in a space so that a WHERE clause can be appended
     * directly.
     */
    private String selectDeep;

    public AlarmsDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to the index statements, so with ifNotExists true a repeated
        // call creates nothing twice.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ALARMS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SCHEDULED_FROM' INTEGER NOT NULL ," + // 1: scheduled_from
                "'SCHEDULED_TO' INTEGER NOT NULL ," + // 2: scheduled_to
                "'TO_WAKE' INTEGER NOT NULL ," + // 3: to_wake
                "'IS_WITH_NOTIFICATION' INTEGER NOT NULL ," + // 4: is_with_notification
                "'PARENT_ID' INTEGER);"); // 5: parentId
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALARMS_SCHEDULED_FROM ON ALARMS" +
                " (SCHEDULED_FROM);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALARMS_SCHEDULED_TO ON ALARMS" +
                " (SCHEDULED_TO);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALARMS_TO_WAKE ON ALARMS" +
                " (TO_WAKE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ALARMS_IS_WITH_NOTIFICATION ON ALARMS" +
                " (IS_WITH_NOTIFICATION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALARMS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Alarms entity) {
        // The statement is reused across rows, so stale values must be cleared; a null id then
        // leaves slot 1 unbound (NULL), and SQLite assigns the row id itself.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getTime requires both dates to be set; a null date fails here before anything is
        // written.
        stmt.bindLong(2, entity.getScheduled_from().getTime());
        stmt.bindLong(3, entity.getScheduled_to().getTime());
        // Booleans become 1 or 0, which readEntity turns back with getShort != 0.
        stmt.bindLong(4, entity.getTo_wake() ? 1L: 0L);
        stmt.bindLong(5, entity.getIs_with_notification() ? 1L: 0L);
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(6, parentId);
        }
    }

    @Override
    protected void attachEntity(Alarms entity) {
        super.attachEntity(entity);
        // Gives the entity this session so that its getDailyData, update, delete and refresh calls
        // work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on joined rows, where this entity's columns may not
        // start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Alarms readEntity(Cursor cursor, int offset) {
        Alarms entity = new Alarms(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            new Date(cursor.getLong(offset + 1)), // scheduled_from
            new Date(cursor.getLong(offset + 2)), // scheduled_to
            cursor.getShort(offset + 3) != 0, // to_wake
            cursor.getShort(offset + 4) != 0, // is_with_notification
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alarms entity, int offset) {
        // Overwrites every field of an existing instance, for example when refreshing an entity in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScheduled_from(new Date(cursor.getLong(offset + 1)));
        entity.setScheduled_to(new Date(cursor.getLong(offset + 2)));
        entity.setTo_wake(cursor.getShort(offset + 3) != 0);
        entity.setIs_with_notification(cursor.getShort(offset + 4) != 0);
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Alarms entity, long rowId) {
        // An INTEGER PRIMARY KEY column equals the SQLite rowid, so the insert's row id is the new
        // _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Alarms entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "childsAlarms" to-many relationship of DailyData. */
    public List<Alarms> _queryDailyData_ChildsAlarms(Long parentId) {
        synchronized (this) {
            if (dailyData_ChildsAlarmsQuery == null) {
                QueryBuilder<Alarms> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real parent id is set on each call.
                queryBuilder.where(Properties.ParentId.eq(null));
                dailyData_ChildsAlarmsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setParameter here cannot clash with
        // another thread using the shared query.
        Query<Alarms> query = dailyData_ChildsAlarmsQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

    /** Additional method for using joins */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alarm columns (alias T) come first, and DailyData columns (alias T0) follow;
            // loadCurrentDeep depends on this order for its offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDailyDataDao().getAllColumns());
            builder.append(" FROM ALARMS T");
            // LEFT JOIN keeps alarms whose PARENT_ID is null or matches no DAILY_DATA row.
            builder.append(" LEFT JOIN DAILY_DATA T0 ON T.'PARENT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Alarms loadCurrentDeep(Cursor cursor, boolean lock) {
        Alarms entity = loadCurrent(cursor, 0, lock);
        // DailyData columns begin right after the six ALARMS columns, so the offset here is 6.
        int offset = getAllColumns().length;

        DailyData dailyData = loadCurrentOther(daoSession.getDailyDataDao(), cursor, offset);
        // setDailyData also sets parentId and the resolved key, so a later getDailyData returns
        // this object without loading it again.
        entity.setDailyData(dailyData);

        return entity;    
    }

    public Alarms loadDeep(Long key) {
        // Fails unless the entity has exactly one primary-key column, since the key is bound as a
        // single argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key condition on T, matched against the key passed as a string
        // argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Alarms objects. */
    public List<Alarms> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Alarms> list = new ArrayList<Alarms>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, so each row is loaded with
            // lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Alarms> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Alarms> queryDeep(String where, String... selectionArg) {
        // where is appended after the trailing space of the prefix, so it must carry its own
        // keyword and use the T and T0 aliases, for example "WHERE T.TO_WAKE=?" with "1".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
