/*
 * Maps ReadBookUpdateInfo entities to READ_BOOK_UPDATE_INFO, one row holding a book id, a sequence
 * number and a time value. Only the _id key may be NULL. DaoMaster calls createTable and
 * dropTable. The two bindValues overloads fill statement parameters 1 to 4, the readEntity pair
 * reads cursor columns offset to offset+3 in the same order, and updateKeyAfterInsert copies the
 * assigned row id back into the entity.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.ReadBookUpdateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "READ_BOOK_UPDATE_INFO".
*/
public class ReadBookUpdateInfoDao extends AbstractDao<ReadBookUpdateInfo, Long> {

    /**
     * Must match the table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "READ_BOOK_UPDATE_INFO";

    /**
     * Properties of entity ReadBookUpdateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the CREATE column order and the cursor offsets read below.
         */
        public final static Property ZizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property BookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        public final static Property Seq = new Property(2, int.class, "seq", false, "SEQ");
        public final static Property CurTime = new Property(3, long.class, "curTime", false, "CUR_TIME");
    }


    public ReadBookUpdateInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ReadBookUpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, which is why the binders and readers below treat
        // only the key as nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_BOOK_UPDATE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"SEQ\" INTEGER NOT NULL ," + // 2: seq
                "\"CUR_TIME\" INTEGER NOT NULL );"); // 3: curTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_BOOK_UPDATE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadBookUpdateInfo entity) {
        // Clearing first makes an unbound key go in as NULL instead of the last entity's id. For
        // example, zizengId null, bookId 8, seq 15 and curTime 9000 binds parameters 2 to 4 only.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            // Binding a set key writes the row with that id; leaving it unbound lets SQLite pick
            // the next AUTOINCREMENT value.
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getSeq());
        stmt.bindLong(4, entity.getCurTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadBookUpdateInfo entity) {
        // Same binding for the raw platform statement; keep it identical to the overload above.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getSeq());
        stmt.bindLong(4, entity.getCurTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the row; a NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReadBookUpdateInfo readEntity(Cursor cursor, int offset) {
        // BOOK_ID, SEQ and CUR_TIME are read without null checks because the table forbids NULL in
        // them.
        ReadBookUpdateInfo entity = new ReadBookUpdateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // bookId
            cursor.getInt(offset + 2), // seq
            cursor.getLong(offset + 3) // curTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadBookUpdateInfo entity, int offset) {
        // Refills an existing entity from the row, including its key, using the same column order
        // as the constructor path.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setSeq(cursor.getInt(offset + 2));
        entity.setCurTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReadBookUpdateInfo entity, long rowId) {
        // Stores the id SQLite assigned, for example 3, so getKey returns it from then on.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReadBookUpdateInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ReadBookUpdateInfo entity) {
        // Expects a non-null entity; true once the caller or an insert has set the key.
        return entity.getZizengId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable in place.
        return true;
    }
    
}
