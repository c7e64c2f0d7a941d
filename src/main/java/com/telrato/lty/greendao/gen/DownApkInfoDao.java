/*
 * Stores ZizengNamePair entities, an autoincrement key plus one nullable name, in the
 * DOWN_APK_INFO table through greenDAO's AbstractDao. createTable and dropTable manage the schema.
 * bindValues writes the two columns into a statement, and readEntity reads them back in the same
 * order. updateKeyAfterInsert puts the generated row id into zizengId.
 */
package com.telrato.lty.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrato.lty.bean.ZizengNamePair;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWN_APK_INFO".
*/
public class DownApkInfoDao extends AbstractDao<ZizengNamePair, Long> {

    public static final String TABLENAME = "DOWN_APK_INFO";

    /**
     * Properties of entity ZizengNamePair.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 fix the statement slots (1 and 2) and the cursor offsets (offset + 0
         * and offset + 1) used below.
         */
        public final static Property zizengId = new Property(0, Long.class, "zizengId", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }


    public DownApkInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DownApkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_APK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: zizengId
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_APK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZizengNamePair entity) {
        // Cleared first, so a null key or name is written as NULL. A null zizengId makes SQLite
        // pick the next autoincrement id.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZizengNamePair entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; both must bind the
        // same slots.
        stmt.clearBindings();
 
        Long zizengId = entity.getZizengId();
        if (zizengId != null) {
            stmt.bindLong(1, zizengId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ZizengNamePair readEntity(Cursor cursor, int offset) {
        // NAME is nullable, so NULL is checked before getString and comes back as a null name.
        ZizengNamePair entity = new ZizengNamePair(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // zizengId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ZizengNamePair entity, int offset) {
        // Overwrites both fields of an existing entity with the row at offset.
        entity.setZizengId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ZizengNamePair entity, long rowId) {
        // Called after an insert with the id SQLite generated. Storing it lets getKey and hasKey
        // treat the entity as persisted.
        entity.setZizengId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ZizengNamePair entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getZizengId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ZizengNamePair entity) {
        return entity.getZizengId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
