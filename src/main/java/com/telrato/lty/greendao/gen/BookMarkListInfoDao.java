/*
 * Maps BookMarkListInfo objects to the BOOK_MARK_LIST_INFO table through greenDAO. Each Properties
 * entry gives a field's index and column name. That index fixes the field's position in the CREATE
 * TABLE text, its bind slot (index plus one) and its cursor column (offset plus index), so all of
 * these must stay in step. The Long key lives in zizengId and is filled from the row id after
 * insert.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookMarkListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MARK_LIST_INFO".
*/
public class BookMarkListInfoDao extends AbstractDao<BookMarkListInfo, Long> {

    public static final String TABLENAME = "BOOK_MARK_LIST_INFO";

    /**
     * Properties of entity BookMarkListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is the primary key; it maps to _id, an autoincrement column.
         */
        public final static Property zizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property bookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        public final static Property chapterPos = new Property(2, int.class, "chapterPos", false, "CHAPTER_POS");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property chapterContext = new Property(4, String.class, "chapterContext", false, "CHAPTER_CONTEXT");
        public final static Property createTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property pagepos = new Property(6, int.class, "pagepos", false, "PAGEPOS");
        public final static Property zongsize = new Property(7, int.class, "zongsize", false, "ZONGSIZE");
    }


    public BookMarkListInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookMarkListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating the table again on a database that already has it does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK_LIST_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"CHAPTER_POS\" INTEGER NOT NULL ," + // 2: chapterPos
                "\"TITLE\" TEXT," + // 3: title
                "\"CHAPTER_CONTEXT\" TEXT," + // 4: chapterContext
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"PAGEPOS\" INTEGER NOT NULL ," + // 6: pagepos
                "\"ZONGSIZE\" INTEGER NOT NULL );"); // 7: zongsize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is missing does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMarkListInfo entity) {
        // Clearing first means a null title or chapterContext leaves its slot unbound, and so
        // stored as NULL, instead of keeping a value from the previous entity.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            // Leaving _id unbound when zizengId is null lets SQLite assign the next autoincrement
            // id.
            stmt.bindLong(1, zizengId);
        }
        // Statement slots start at 1, one above each property's index.
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getChapterPos());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String chapterContext = entity.getChapterContext();
        if (chapterContext != null) {
            stmt.bindString(5, chapterContext);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getPagepos());
        stmt.bindLong(8, entity.getZongsize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMarkListInfo entity) {
        // Same binding as the DatabaseStatement version, for a raw SQLiteStatement.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getChapterPos());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String chapterContext = entity.getChapterContext();
        if (chapterContext != null) {
            stmt.bindString(5, chapterContext);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getPagepos());
        stmt.bindLong(8, entity.getZongsize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookMarkListInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the property order, and nullable columns are read as null when the
        // cursor holds NULL.
        BookMarkListInfo entity = new BookMarkListInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // bookId
            cursor.getInt(offset + 2), // chapterPos
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterContext
            cursor.getLong(offset + 5), // createTime
            cursor.getInt(offset + 6), // pagepos
            cursor.getInt(offset + 7) // zongsize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookMarkListInfo entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor
        // above.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setChapterPos(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterContext(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setPagepos(cursor.getInt(offset + 6));
        entity.setZongsize(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookMarkListInfo entity, long rowId) {
        // Copies the row id SQLite generated into the entity so later updates and deletes can find
        // the row.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookMarkListInfo entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BookMarkListInfo entity) {
        // True only when zizengId is set.
        return entity.getZizengId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
