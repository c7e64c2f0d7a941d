/*
 * Persists BookInfo objects in table BOOK_INFO through greenDAO's AbstractDao, one row per object
 * with 17 columns keyed by the Long _id. The base class drives it: bindValues fills a reused
 * insert or update statement, readKey and readEntity rebuild keys and objects from a cursor row,
 * and updateKeyAfterInsert writes back the row id SQLite assigned. Each column has one ordinal
 * shared by Properties, createTable, the bind positions (ordinal + 1) and the cursor offsets
 * (offset + ordinal), so adding or moving a column means editing all of them in the same order.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.BookInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_INFO".
*/
public class BookInfoDao extends AbstractDao<BookInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BOOK_INFO";

    /**
     * Properties of entity BookInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only zizengId is a primary key (fourth argument true) and the only nullable numeric
         * field; its column is _id rather than an upper-case form of the name.
         */
        public final static Property zizengId = new Property(0, Long.class, "zizengId", true, "_id");
        /**
         * int and long properties map to NOT NULL INTEGER columns, String ones to nullable TEXT
         * columns.
         */
        public final static Property bookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property coverImage = new Property(3, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property latestChapterSeq = new Property(6, int.class, "latestChapterSeq", false, "LATEST_CHAPTER_SEQ");
        public final static Property latestChapterName = new Property(7, String.class, "latestChapterName", false, "LATEST_CHAPTER_NAME");
        public final static Property type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property author = new Property(9, String.class, "author", false, "AUTHOR");
        /**
         * updateTime and cutTime are long and read with getLong; the other numeric fields are int
         * and read with getInt.
         */
        public final static Property updateTime = new Property(10, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property cutTime = new Property(12, long.class, "cutTime", false, "CUT_TIME");
        public final static Property wenjianlujing = new Property(13, String.class, "wenjianlujing", false, "WENJIANLUJING");
        public final static Property chapterName = new Property(14, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property chapter = new Property(15, int.class, "chapter", false, "CHAPTER");
        /**
         * Ordinal 16 is the last column, so one BOOK_INFO row spans cursor columns offset through
         * offset + 16.
         */
        public final static Property updateSeq = new Property(16, int.class, "updateSeq", false, "UPDATE_SEQ");
    }


    public BookInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BookInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing; with false SQLite raises
        // an error and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order written here fixes each column's position, which the Properties
        // ordinals and the bind and read indexes below rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"TITLE\" TEXT," + // 2: title
                "\"COVER_IMAGE\" TEXT," + // 3: coverImage
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"INTRO\" TEXT," + // 5: intro
                "\"LATEST_CHAPTER_SEQ\" INTEGER NOT NULL ," + // 6: latestChapterSeq
                "\"LATEST_CHAPTER_NAME\" TEXT," + // 7: latestChapterName
                "\"TYPE\" TEXT," + // 8: type
                "\"AUTHOR\" TEXT," + // 9: author
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 10: updateTime
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"CUT_TIME\" INTEGER NOT NULL ," + // 12: cutTime
                "\"WENJIANLUJING\" TEXT," + // 13: wenjianlujing
                "\"CHAPTER_NAME\" TEXT," + // 14: chapterName
                "\"CHAPTER\" INTEGER NOT NULL ," + // 15: chapter
                "\"UPDATE_SEQ\" INTEGER NOT NULL );"); // 16: updateSeq
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookInfo entity) {
        // The statement is reused between entities, so bindings are cleared first; a String field
        // that is null is then simply not bound and is stored as NULL.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        // A null zizengId leaves _id NULL, so an insert gets a fresh AUTOINCREMENT row id.
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        // Primitive getters cannot return null, so these values are bound unconditionally,
        // matching the NOT NULL columns.
        stmt.bindLong(2, entity.getBookId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(4, coverImage);
        }
        stmt.bindLong(5, entity.getGender());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
        stmt.bindLong(7, entity.getLatestChapterSeq());
 
        String latestChapterName = entity.getLatestChapterName();
        if (latestChapterName != null) {
            stmt.bindString(8, latestChapterName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(10, author);
        }
        // Positions 11 to 13 are UPDATE_TIME, STATUS and CUT_TIME, i.e. ordinals 10 to 12 plus
        // one.
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getCutTime());
 
        String wenjianlujing = entity.getWenjianlujing();
        if (wenjianlujing != null) {
            stmt.bindString(14, wenjianlujing);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(15, chapterName);
        }
        stmt.bindLong(16, entity.getChapter());
        stmt.bindLong(17, entity.getUpdateSeq());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookInfo entity) {
        // Same 17 positions as the DatabaseStatement overload; a change to one overload must be
        // made to the other.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(4, coverImage);
        }
        stmt.bindLong(5, entity.getGender());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
        stmt.bindLong(7, entity.getLatestChapterSeq());
 
        String latestChapterName = entity.getLatestChapterName();
        if (latestChapterName != null) {
            stmt.bindString(8, latestChapterName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(10, author);
        }
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getCutTime());
 
        String wenjianlujing = entity.getWenjianlujing();
        if (wenjianlujing != null) {
            stmt.bindString(14, wenjianlujing);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(15, chapterName);
        }
        stmt.bindLong(16, entity.getChapter());
        stmt.bindLong(17, entity.getUpdateSeq());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id, at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookInfo readEntity(Cursor cursor, int offset) {
        // Builds a new BookInfo from the 17 columns starting at offset: with offset 5, for
        // example, title comes from column 7 and updateSeq from column 21. Text columns that are
        // NULL become null, while numeric columns are read directly with getInt or getLong.
        BookInfo entity = new BookInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverImage
            cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // intro
            cursor.getInt(offset + 6), // latestChapterSeq
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // latestChapterName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // author
            cursor.getLong(offset + 10), // updateTime
            cursor.getInt(offset + 11), // status
            cursor.getLong(offset + 12), // cutTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // wenjianlujing
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // chapterName
            cursor.getInt(offset + 15), // chapter
            cursor.getInt(offset + 16) // updateSeq
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given instance in place, using the same column mapping as the
     * constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, BookInfo entity, int offset) {
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatestChapterSeq(cursor.getInt(offset + 6));
        entity.setLatestChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuthor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setCutTime(cursor.getLong(offset + 12));
        entity.setWenjianlujing(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChapterName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChapter(cursor.getInt(offset + 15));
        entity.setUpdateSeq(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookInfo entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so the same object can later be updated or
        // deleted by key.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookInfo entity) {
        // A null entity or one never inserted yields a null key.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    /**
     * True only once the entity has a zizengId, whether set by the caller or by
     * updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(BookInfo entity) {
        return entity.getZizengId() != null;
    }

    /**
     * Returns true, telling the base class that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
