/*
 * Maps Book objects to rows of the SQLite table BOOK through greenDAO's AbstractDao, keyed by the
 * Long _id column. The base class calls bindValues to write an entity into a reused insert or
 * update statement, readEntity to turn a cursor row back into a Book, and updateKeyAfterInsert to
 * copy the new row id into the entity. Properties, createTable, the bind positions and the cursor
 * offsets share one column order, so all four must change together.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK".
*/
public class BookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true) stored in column _id; a column's
         * cursor index is offset + ordinal and its bind position is ordinal + 1.
         */
        public final static Property ZizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property OpenId = new Property(1, String.class, "openId", false, "OPEN_ID");
        public final static Property ActivityType = new Property(2, String.class, "activityType", false, "ACTIVITY_TYPE");
    }


    public BookDao(DaoConfig config) {
        super(config);
    }
    
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call leaves the existing table alone; with false SQLite
        // rejects it and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"OPEN_ID\" TEXT," + // 1: openId
                "\"ACTIVITY_TYPE\" TEXT);"); // 2: activityType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // The statement is reused across entities, so clearing first stops a value bound for an
        // earlier Book from leaking into this one; any parameter left unbound is NULL.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        // A null zizengId leaves _id NULL on insert, so SQLite assigns the next AUTOINCREMENT row
        // id.
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
 
        String activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindString(3, activityType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Must bind the same positions as the DatabaseStatement overload, since either may be used
        // to write a Book.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
 
        String activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindString(3, activityType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; offset is where this entity's columns start, e.g. offset 3
        // reads _id from column 3 and OPEN_ID from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // openId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // activityType
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Book in place, with NULL columns becoming null.
     */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // Receives SQLite's row id after an insert, so the Book gets its _id and hasKey becomes
        // true.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Book entity) {
        // Returns null both for a null entity and for a Book not yet inserted.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Book entity) {
        return entity.getZizengId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
