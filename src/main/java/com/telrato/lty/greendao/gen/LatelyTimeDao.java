/*
 * Maps LatelyTime entities to LATELY_TIME, one row holding a book id, a time value and a BookInfo
 * stored as JSON text through the entity's converter. DaoMaster calls createTable and dropTable.
 * The bindValues pair writes an entity into a prepared statement, and readEntity builds or refills
 * an entity from a cursor row. After an insert, updateKeyAfterInsert copies the row id SQLite
 * assigns back into the entity.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.LatelyTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LATELY_TIME".
*/
public class LatelyTimeDao extends AbstractDao<LatelyTime, Long> {

    /**
     * Must match the table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "LATELY_TIME";

    /**
     * Properties of entity LatelyTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name. The
         * ordinal is the column's position in CREATE and its cursor offset, so a column reorder
         * must change both together.
         */
        public final static Property ZizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property BookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        public final static Property CurTime = new Property(2, long.class, "curTime", false, "CUR_TIME");
        public final static Property BookInfo = new Property(3, String.class, "bookInfo", false, "BOOK_INFO");
    }

    /**
     * One converter per DAO: it writes BookInfo as JSON when binding and parses it back when
     * reading.
     */
    private final LatelyTime.LatelyTimeConverter bookInfoConverter = new LatelyTime.LatelyTimeConverter();

    public LatelyTimeDao(DaoConfig config) {
        super(config);
    }
    
    public LatelyTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LATELY_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"CUR_TIME\" INTEGER NOT NULL ," + // 2: curTime
                "\"BOOK_INFO\" TEXT);"); // 3: bookInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LATELY_TIME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LatelyTime entity) {
        // Bindings left from the previous entity are cleared, so any parameter skipped below goes
        // in as NULL. For example, zizengId null, bookId 12, curTime 5000 and bookInfo null binds
        // only parameters 2 and 3, leaving _id NULL so SQLite assigns the next key.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getCurTime());
 
        BookInfo bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            stmt.bindString(4, bookInfoConverter.toJson(bookInfo));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LatelyTime entity) {
        // Binds exactly as the other overload, for the raw platform statement; the two must stay
        // in step.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getCurTime());
 
        BookInfo bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            stmt.bindString(4, bookInfoConverter.toJson(bookInfo));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for a plain query, higher when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LatelyTime readEntity(Cursor cursor, int offset) {
        // A NULL BOOK_INFO skips the converter and gives a null BookInfo, matching bind, which
        // leaves the column NULL for a null bookInfo. With offset 4, columns 4 through 7 are read.
        LatelyTime entity = new LatelyTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // bookId
            cursor.getLong(offset + 2), // curTime
            cursor.isNull(offset + 3) ? null : bookInfoConverter.toBookInfo(cursor.getString(offset + 3)) // bookInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LatelyTime entity, int offset) {
        // Refills an existing entity using the same column order and null handling as the
        // constructor path.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setCurTime(cursor.getLong(offset + 2));
        entity.setBookInfo(cursor.isNull(offset + 3) ? null : bookInfoConverter.toBookInfo(cursor.getString(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LatelyTime entity, long rowId) {
        // Stores SQLite's new row id, for example 7, in the entity, so getKey and later updates
        // use it.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LatelyTime entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LatelyTime entity) {
        // Expects a non-null entity; true once the caller or an insert has set a key.
        return entity.getZizengId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable in place.
        return true;
    }
    
}
