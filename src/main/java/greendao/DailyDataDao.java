/*
 * Maps DailyData objects to rows of the DAILY_DATA SQLite table for greenDAO's AbstractDao base
 * class. createTable and dropTable build or remove the table along with one index per non-key
 * column. bindValues writes an entity into a prepared statement in column order, and the two
 * readEntity methods rebuild it from a cursor at a given column offset. Dates are stored as epoch
 * milliseconds and booleans as 1 or 0. The Properties ordinals, the CREATE TABLE column order, the
 * bind indexes and the cursor offsets must all stay in step. Entities are handed the DaoSession
 * this DAO was built with, if any.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "DAILY_DATA".
*/
public class DailyDataDao extends AbstractDao<DailyData, Long> {

    /**
     * createTable and dropTable spell out the same name themselves, so a rename has to be made
     * there as well.
     */
    public static final String TABLENAME = "DAILY_DATA";

    /**
     * Properties of entity DailyData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity (offset + ordinal) and is one
         * less than the bind index in bindValues; the true flag marks this as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Created_at = new Property(2, java.util.Date.class, "created_at", false, "CREATED_AT");
        public final static Property Scheduled_bedtime_at = new Property(3, java.util.Date.class, "scheduled_bedtime_at", false, "SCHEDULED_BEDTIME_AT");
        public final static Property Real_bedtime_at = new Property(4, java.util.Date.class, "real_bedtime_at", false, "REAL_BEDTIME_AT");
        public final static Property Scheduled_waking_at = new Property(5, java.util.Date.class, "scheduled_waking_at", false, "SCHEDULED_WAKING_AT");
        public final static Property Real_waking_at = new Property(6, java.util.Date.class, "real_waking_at", false, "REAL_WAKING_AT");
        public final static Property Feelings_at_bedtime = new Property(7, int.class, "feelings_at_bedtime", false, "FEELINGS_AT_BEDTIME");
        /**
         * Integer rather than int because FEELINGS_UPON_WAKING is nullable, and a NULL column is
         * read back as null.
         */
        public final static Property Feelings_upon_waking = new Property(8, Integer.class, "feelings_upon_waking", false, "FEELINGS_UPON_WAKING");
        /**
         * Booleans are stored as INTEGER 1 or 0, and any non-zero value is read back as true.
         */
        public final static Property Is_manual = new Property(9, boolean.class, "is_manual", false, "IS_MANUAL");
        public final static Property Is_in_active_period = new Property(10, boolean.class, "is_in_active_period", false, "IS_IN_ACTIVE_PERIOD");
        public final static Property Activity_index = new Property(11, int.class, "activity_index", false, "ACTIVITY_INDEX");
        public final static Property Activity = new Property(12, int.class, "activity", false, "ACTIVITY");
    };

    /**
     * Handed to every entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attachEntity passes null to entities, so their relation lookups and
     * delete, update and refresh calls throw.
     */
    public DailyDataDao(DaoConfig config) {
        super(config);
    }
    
    public DailyDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on every CREATE INDEX, so with ifNotExists true the method can run
        // again on a database that already has the table and its indexes without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, REAL_BEDTIME_AT, REAL_WAKING_AT and FEELINGS_UPON_WAKING may be NULL. INTEGER
        // PRIMARY KEY makes _id SQLite's rowid, so a row inserted with no id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "'DAILY_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'CREATED_AT' INTEGER NOT NULL ," + // 2: created_at
                "'SCHEDULED_BEDTIME_AT' INTEGER NOT NULL ," + // 3: scheduled_bedtime_at
                "'REAL_BEDTIME_AT' INTEGER," + // 4: real_bedtime_at
                "'SCHEDULED_WAKING_AT' INTEGER NOT NULL ," + // 5: scheduled_waking_at
                "'REAL_WAKING_AT' INTEGER," + // 6: real_waking_at
                "'FEELINGS_AT_BEDTIME' INTEGER NOT NULL ," + // 7: feelings_at_bedtime
                "'FEELINGS_UPON_WAKING' INTEGER," + // 8: feelings_upon_waking
                "'IS_MANUAL' INTEGER NOT NULL ," + // 9: is_manual
                "'IS_IN_ACTIVE_PERIOD' INTEGER NOT NULL ," + // 10: is_in_active_period
                "'ACTIVITY_INDEX' INTEGER NOT NULL ," + // 11: activity_index
                "'ACTIVITY' INTEGER NOT NULL );"); // 12: activity
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_UID ON DAILY_DATA" +
                " (UID);");
        // Like the UID index, each of the twelve non-key columns gets its own single-column index,
        // and every insert or update has to maintain all of them.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_CREATED_AT ON DAILY_DATA" +
                " (CREATED_AT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_SCHEDULED_BEDTIME_AT ON DAILY_DATA" +
                " (SCHEDULED_BEDTIME_AT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_REAL_BEDTIME_AT ON DAILY_DATA" +
                " (REAL_BEDTIME_AT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_SCHEDULED_WAKING_AT ON DAILY_DATA" +
                " (SCHEDULED_WAKING_AT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_REAL_WAKING_AT ON DAILY_DATA" +
                " (REAL_WAKING_AT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_FEELINGS_AT_BEDTIME ON DAILY_DATA" +
                " (FEELINGS_AT_BEDTIME);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_FEELINGS_UPON_WAKING ON DAILY_DATA" +
                " (FEELINGS_UPON_WAKING);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_IS_MANUAL ON DAILY_DATA" +
                " (IS_MANUAL);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_IS_IN_ACTIVE_PERIOD ON DAILY_DATA" +
                " (IS_IN_ACTIVE_PERIOD);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_ACTIVITY_INDEX ON DAILY_DATA" +
                " (ACTIVITY_INDEX);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DAILY_DATA_ACTIVITY ON DAILY_DATA" +
                " (ACTIVITY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent; dropping the table
        // also drops its indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAILY_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DailyData entity) {
        // The statement is reused across entities, so the bindings are cleared first. Without
        // this, a nullable field that is null and therefore skipped would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite assigns the rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        // created_at, scheduled_bedtime_at and scheduled_waking_at must be non-null, since
        // getTime() on null throws a NullPointerException. A Date 1.5 seconds after the epoch
        // binds as 1500.
        stmt.bindLong(3, entity.getCreated_at().getTime());
        stmt.bindLong(4, entity.getScheduled_bedtime_at().getTime());
 
        java.util.Date real_bedtime_at = entity.getReal_bedtime_at();
        if (real_bedtime_at != null) {
            stmt.bindLong(5, real_bedtime_at.getTime());
        }
        stmt.bindLong(6, entity.getScheduled_waking_at().getTime());
 
        java.util.Date real_waking_at = entity.getReal_waking_at();
        if (real_waking_at != null) {
            stmt.bindLong(7, real_waking_at.getTime());
        }
        stmt.bindLong(8, entity.getFeelings_at_bedtime());
 
        Integer feelings_upon_waking = entity.getFeelings_upon_waking();
        if (feelings_upon_waking != null) {
            stmt.bindLong(9, feelings_upon_waking);
        }
        // Stored as 1L or 0L to match the INTEGER column.
        stmt.bindLong(10, entity.getIs_manual() ? 1L: 0L);
        stmt.bindLong(11, entity.getIs_in_active_period() ? 1L: 0L);
        stmt.bindLong(12, entity.getActivity_index());
        stmt.bindLong(13, entity.getActivity());
    }

    @Override
    protected void attachEntity(DailyData entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so it can resolve relations and delete, update or
        // refresh itself.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL, for example a row
        // whose key was never set.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DailyData readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k, so the entity's columns can start partway through a
        // wider row. NOT NULL date columns are wrapped without a null check; a NULL there would
        // read as 0 and yield the epoch.
        DailyData entity = new DailyData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uid
            new java.util.Date(cursor.getLong(offset + 2)), // created_at
            new java.util.Date(cursor.getLong(offset + 3)), // scheduled_bedtime_at
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // real_bedtime_at
            new java.util.Date(cursor.getLong(offset + 5)), // scheduled_waking_at
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // real_waking_at
            cursor.getInt(offset + 7), // feelings_at_bedtime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // feelings_upon_waking
            cursor.getShort(offset + 9) != 0, // is_manual
            cursor.getShort(offset + 10) != 0, // is_in_active_period
            cursor.getInt(offset + 11), // activity_index
            cursor.getInt(offset + 12) // activity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DailyData entity, int offset) {
        // Refills an existing instance in place with the same order and null handling as the
        // constructor form above, so any column change must be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setCreated_at(new java.util.Date(cursor.getLong(offset + 2)));
        entity.setScheduled_bedtime_at(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setReal_bedtime_at(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setScheduled_waking_at(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setReal_waking_at(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setFeelings_at_bedtime(cursor.getInt(offset + 7));
        entity.setFeelings_upon_waking(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIs_manual(cursor.getShort(offset + 9) != 0);
        entity.setIs_in_active_period(cursor.getShort(offset + 10) != 0);
        entity.setActivity_index(cursor.getInt(offset + 11));
        entity.setActivity(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DailyData entity, long rowId) {
        // The rowid returned by SQLite becomes the entity's id; for example, an insert with a null
        // id that gets rowid 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DailyData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update() and refresh on DAILY_DATA rows.
        return true;
    }
    
}
