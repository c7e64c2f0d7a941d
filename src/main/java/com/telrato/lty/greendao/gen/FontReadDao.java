/*
 * Persists FontRead entities in the FONT_READ table through greenDAO's AbstractDao, with the
 * autoincrement _id column held in zizengId. Each entity has a nullable Integer id, a nullable
 * name and url, and three NOT NULL values: pospross, createTime and the fontSelectSatatus flag.
 * bindValues writes the seven values into statement slots 1 to 7, and readEntity reads them back
 * from cursor offsets offset + 0 to offset + 6. The Properties ordinals, the CREATE TABLE order
 * and both methods must therefore change together. updateKeyAfterInsert stores the generated row
 * id so the entity can later be updated or deleted by key.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.FontRead;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FONT_READ".
*/
public class FontReadDao extends AbstractDao<FontRead, Long> {

    public static final String TABLENAME = "FONT_READ";

    /**
     * Properties of entity FontRead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property zizengId = new Property(0, Long.class, "zizengId", true, "_id");
        /**
         * id is a boxed Integer and its column allows NULL, so a missing id stays null through a
         * save and a load.
         */
        public final static Property id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property url = new Property(3, String.class, "url", false, "URL");
        public final static Property pospross = new Property(4, int.class, "pospross", false, "POSPROSS");
        public final static Property createTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        /**
         * The boolean is stored as INTEGER, 1 for true and 0 for false, because SQLite has no
         * boolean column type.
         */
        public final static Property fontSelectSatatus = new Property(6, boolean.class, "fontSelectSatatus", false, "FONT_SELECT_SATATUS");
    }


    public FontReadDao(DaoConfig config) {
        super(config);
    }
    
    public FontReadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, and creating a table that already exists makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FONT_READ\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"ID\" INTEGER," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"URL\" TEXT," + // 3: url
                "\"POSPROSS\" INTEGER NOT NULL ," + // 4: pospross
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"FONT_SELECT_SATATUS\" INTEGER NOT NULL );"); // 6: fontSelectSatatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FONT_READ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FontRead entity) {
        // After clearing, the null checks below leave zizengId, id, name and url as NULL. A null
        // zizengId makes SQLite assign the next _id.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getPospross());
        stmt.bindLong(6, entity.getCreateTime());
        // true binds 1 and false binds 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getFontSelectSatatus() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FontRead entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getPospross());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getFontSelectSatatus() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FontRead readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first. pospross, createTime and the flag are
        // NOT NULL and are read directly.
        FontRead entity = new FontRead(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getInt(offset + 4), // pospross
            cursor.getLong(offset + 5), // createTime
            cursor.getShort(offset + 6) != 0 // fontSelectSatatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FontRead entity, int offset) {
        // Refreshes an existing FontRead in place, using the same offsets as the constructor path.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPospross(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setFontSelectSatatus(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FontRead entity, long rowId) {
        // Writes the id SQLite generated into zizengId, so hasKey returns true afterwards.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FontRead entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(FontRead entity) {
        // An entity counts as stored only once zizengId is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getZizengId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
