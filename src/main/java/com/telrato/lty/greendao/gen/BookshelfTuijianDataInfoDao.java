/*
 * Maps BookshelfTuijianDataInfo entities to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrement _id column held in zizengId. createTable and dropTable
 * manage the schema. bindValues writes an entity into an insert or update statement, and
 * readEntity rebuilds it from a cursor, both in the column order declared in Properties. The
 * BookInfo field is kept as TEXT and passes through bookInfoConverter in both directions. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity, so later updates and
 * deletes can find the row.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookshelfTuijianDataInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOKSHELF_TUIJIAN_DATA_INFO".
*/
public class BookshelfTuijianDataInfoDao extends AbstractDao<BookshelfTuijianDataInfo, Long> {

    public static final String TABLENAME = "BOOKSHELF_TUIJIAN_DATA_INFO";

    /**
     * Properties of entity BookshelfTuijianDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the statement slot used by bindValues (ordinal + 1) and the
         * cursor column used by readEntity (offset + ordinal). Only zizengId is the primary key,
         * and it is stored in _id.
         */
        public final static Property zizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property id = new Property(1, int.class, "id", false, "ID");
        public final static Property gender = new Property(2, int.class, "gender", false, "GENDER");
        public final static Property curTime = new Property(3, long.class, "curTime", false, "CUR_TIME");
        public final static Property bookInfo = new Property(4, String.class, "bookInfo", false, "BOOK_INFO");
    }

    /**
     * One converter per DAO turns a BookInfo into the TEXT stored in BOOK_INFO and back. It is
     * only called for non-null values, so a null BookInfo stays a SQL NULL.
     */
    private final BookshelfTuijianDataInfo.BookshelfTuijianDataInfoConverter bookInfoConverter = new BookshelfTuijianDataInfo.BookshelfTuijianDataInfoConverter();

    public BookshelfTuijianDataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookshelfTuijianDataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKSHELF_TUIJIAN_DATA_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"GENDER\" INTEGER NOT NULL ," + // 2: gender
                "\"CUR_TIME\" INTEGER NOT NULL ," + // 3: curTime
                "\"BOOK_INFO\" TEXT);"); // 4: bookInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKSHELF_TUIJIAN_DATA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookshelfTuijianDataInfo entity) {
        // Clearing first leaves every slot skipped below as NULL. A null zizengId then lets SQLite
        // assign the autoincrement key, and a null BookInfo is stored as NULL rather than a value
        // left from the previous entity.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        // id, gender and curTime are primitives and their columns are NOT NULL, so they are bound
        // on every call.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getCurTime());
 
        BookInfo bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            stmt.bindString(5, bookInfoConverter.convertToDatabaseValue(bookInfo));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookshelfTuijianDataInfo entity) {
        // Same binding as the DatabaseStatement overload, for a raw android SQLiteStatement; the
        // two must bind the same slots whenever columns change.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getCurTime());
 
        BookInfo bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            stmt.bindString(5, bookInfoConverter.convertToDatabaseValue(bookInfo));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is not 0 when the row
        // also holds other columns in front.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookshelfTuijianDataInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable columns are tested with isNull
        // before reading, because a cursor getter on a NULL column does not return null.
        BookshelfTuijianDataInfo entity = new BookshelfTuijianDataInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // gender
            cursor.getLong(offset + 3), // curTime
            cursor.isNull(offset + 4) ? null : bookInfoConverter.convertToEntityProperty(cursor.getString(offset + 4)) // bookInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookshelfTuijianDataInfo entity, int offset) {
        // Fills an existing entity in place from the same column layout, for callers that reuse an
        // object instead of building a new one.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setCurTime(cursor.getLong(offset + 3));
        entity.setBookInfo(cursor.isNull(offset + 4) ? null : bookInfoConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookshelfTuijianDataInfo entity, long rowId) {
        // rowId is the id SQLite assigned. Writing it into zizengId makes hasKey true for this
        // entity from now on.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookshelfTuijianDataInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BookshelfTuijianDataInfo entity) {
        return entity.getZizengId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
