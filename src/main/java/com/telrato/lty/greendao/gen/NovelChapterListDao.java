/*
 * Maps NovelChapterList entities to NOVEL_CHAPTER_LIST, one row per chapter holding a book id, a
 * chapter sequence number, an optional chapter name and optional JSON text. DaoMaster calls
 * createTable and dropTable to build or remove the table. The two bindValues overloads write an
 * entity's fields into statement parameters 1 to 5, and the readEntity pair reads the same fields
 * back from cursor columns offset to offset+4. After an insert, updateKeyAfterInsert stores the
 * row id in the entity's key.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.NovelChapterList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NOVEL_CHAPTER_LIST".
*/
public class NovelChapterListDao extends AbstractDao<NovelChapterList, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "NOVEL_CHAPTER_LIST";

    /**
     * Properties of entity NovelChapterList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 follow the CREATE column order and the cursor offsets used below, so
         * adding or moving a column means changing all three places together.
         */
        public final static Property ZizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property BookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterSeq = new Property(2, int.class, "chapterSeq", false, "CHAPTER_SEQ");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property Json = new Property(4, String.class, "json", false, "JSON");
    }


    public NovelChapterListDao(DaoConfig config) {
        super(config);
    }
    
    public NovelChapterListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BOOK_ID and CHAPTER_SEQ are NOT NULL, so both are always bound; CHAPTER_NAME and JSON
        // may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOVEL_CHAPTER_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"CHAPTER_SEQ\" INTEGER NOT NULL ," + // 2: chapterSeq
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"JSON\" TEXT);"); // 4: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVEL_CHAPTER_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NovelChapterList entity) {
        // Clearing first means that a null name or json left unbound below is stored as NULL, not
        // as the previous entity's value. For example, bookId 3, chapterSeq 10, a chapter name set
        // and json null binds parameters 2, 3 and 4; parameter 5 stays NULL.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        // A null key leaves _id unbound, so an insert lets SQLite assign it; a set key is written
        // as given.
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getChapterSeq());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NovelChapterList entity) {
        // Binds exactly as the DatabaseStatement overload above, for the raw platform statement;
        // any column change must be made in both.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getChapterSeq());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL _id gives null, not 0, which getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NovelChapterList readEntity(Cursor cursor, int offset) {
        // The int columns are read without a null check because the table forbids NULL there. The
        // text columns map NULL to null, so an unset name or json is read back as null.
        NovelChapterList entity = new NovelChapterList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.getInt(offset + 1), // bookId
            cursor.getInt(offset + 2), // chapterSeq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NovelChapterList entity, int offset) {
        // Overwrites every field of an existing entity, including the key, from the row starting
        // at offset.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
        entity.setChapterSeq(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NovelChapterList entity, long rowId) {
        // Writes the id SQLite gave the new row, for example 42, into the entity, so hasKey
        // becomes true and later updates hit that row.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NovelChapterList entity) {
        // Returns null for a null entity; otherwise the entity's key, which is null before insert.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NovelChapterList entity) {
        // Expects a non-null entity and checks only whether its key is set.
        return entity.getZizengId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable in place.
        return true;
    }
    
}
