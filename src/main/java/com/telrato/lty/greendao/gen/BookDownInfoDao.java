/*
 * Stores BookDownInfo objects in table BOOK_DOWN_INFO through greenDAO's AbstractDao, keyed by the
 * Long _id column. Besides plain columns it keeps a whole BookInfo as text: bindValues turns it
 * into JSON with bookInfoConverter, and both readEntity methods turn that text back into a
 * BookInfo. Properties, createTable, the 1-based bind positions and the cursor offsets follow one
 * column order and must change together.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_DOWN_INFO".
*/
public class BookDownInfoDao extends AbstractDao<BookDownInfo, Long> {

    public static final String TABLENAME = "BOOK_DOWN_INFO";

    /**
     * Properties of entity BookDownInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property zizengId = new Property(0, Long.class, "zizengId", true, "_id");
        /**
         * The int.class type matches a NOT NULL INTEGER column, so this field is always bound and
         * read without a null check.
         */
        public final static Property bookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        /**
         * Declared as String because the column holds the JSON text, while the entity field itself
         * is a BookInfo.
         */
        public final static Property bookInfo = new Property(2, String.class, "bookInfo", false, "BOOK_INFO");
        public final static Property size = new Property(3, int.class, "size", false, "SIZE");
        public final static Property cutTime = new Property(4, long.class, "cutTime", false, "CUT_TIME");
    }

    /**
     * The same converter instance handles both directions, writing BookInfo as JSON in bindValues
     * and parsing it back in readEntity.
     */
    private final BookDownInfo.BookDownInfoConverter bookInfoConverter = new BookDownInfo.BookDownInfoConverter();

    public BookDownInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookDownInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BOOK_ID, SIZE and CUT_TIME are NOT NULL, matching the primitive fields that bindValues
        // always binds; BOOK_INFO is the only nullable data column.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DOWN_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"BOOK_INFO\" TEXT," + // 2: bookInfo
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"CUT_TIME\" INTEGER NOT NULL );"); // 4: cutTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DOWN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookDownInfo entity) {
        // Clears values left from the previous entity on this reused statement, so a null bookInfo
        // ends up as NULL rather than the earlier row's JSON.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
 
        BookInfo bookInfo = entity.getBookInfo();
        // A null BookInfo leaves parameter 3 unbound, i.e. NULL; on read, isNull turns that back
        // into null without calling the converter.
        if (bookInfo != null) {
            stmt.bindString(3, bookInfoConverter.toJson(bookInfo));
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getCutTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookDownInfo entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
 
        BookInfo bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            stmt.bindString(3, bookInfoConverter.toJson(bookInfo));
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getCutTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookDownInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal: for offset 0, bookId comes from column 1 and
        // cutTime from column 4; BOOK_INFO text is parsed into a BookInfo only when it is not
        // NULL.
        BookDownInfo entity = new BookDownInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : bookInfoConverter.toBookInfo(cursor.getString(offset + 2)), // bookInfo
            cursor.getInt(offset + 3), // size
            cursor.getLong(offset + 4) // cutTime
        );
        return entity;
    }
     
    /**
     * Refills an existing BookDownInfo in place from the row, with the same column mapping as the
     * constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, BookDownInfo entity, int offset) {
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setBookInfo(cursor.isNull(offset + 2) ? null : bookInfoConverter.toBookInfo(cursor.getString(offset + 2)));
        entity.setSize(cursor.getInt(offset + 3));
        entity.setCutTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookDownInfo entity, long rowId) {
        // Copies SQLite's row id into the entity after insert, so later calls can find the row by
        // its _id key.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookDownInfo entity) {
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BookDownInfo entity) {
        return entity.getZizengId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
