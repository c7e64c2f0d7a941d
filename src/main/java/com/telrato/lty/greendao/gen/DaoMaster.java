/*
 * Defines a schema of ten tables and opens sessions over it. createAllTables and dropAllTables run
 * each DAO's own table SQL. The constructor registers the same DAO classes so that newSession can
 * pass their configs to a DaoSession. OpenHelper creates every table when the database file is
 * first made, and DevOpenHelper handles a version rise by dropping and recreating all tables, so
 * stored rows are lost. openSession chains the steps: helper, writable database, master, session.
 */
package com.telrato.lty.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers and the base class, and compared with the version stored in the
     * file. For example, a file at 1 with this raised to 2 makes DevOpenHelper.onUpgrade(db, 1, 2)
     * run.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement adds IF NOT EXISTS, so tables that already exist
        // keep their rows. With false, an existing table makes the SQL fail.
        BookMarkListInfoDao.createTable(db, ifNotExists);
        ReadBookUpdateInfoDao.createTable(db, ifNotExists);
        LatelyTimeDao.createTable(db, ifNotExists);
        BookInfoDao.createTable(db, ifNotExists);
        NovelChapterListDao.createTable(db, ifNotExists);
        BookshelfTuijianDataInfoDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        BookDownInfoDao.createTable(db, ifNotExists);
        DownApkInfoDao.createTable(db, ifNotExists);
        FontReadDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true lets this run even where some tables were never created.
        BookMarkListInfoDao.dropTable(db, ifExists);
        ReadBookUpdateInfoDao.dropTable(db, ifExists);
        LatelyTimeDao.dropTable(db, ifExists);
        BookInfoDao.dropTable(db, ifExists);
        NovelChapterListDao.dropTable(db, ifExists);
        BookshelfTuijianDataInfoDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        BookDownInfoDao.dropTable(db, ifExists);
        DownApkInfoDao.dropTable(db, ifExists);
        FontReadDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens a writable database through a DevOpenHelper and starts a new session on it.
     */
    public static DaoSession openSession(Context context, String name) {
        // Builds a new helper on each call; because it is a DevOpenHelper, opening a file at an
        // older schema version wipes all tables first.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig keyed by DAO class in daoConfigMap. DaoSession
        // looks up and clones all ten, so a class left out here makes the session constructor
        // fail.
        registerDaoClass(BookMarkListInfoDao.class);
        registerDaoClass(ReadBookUpdateInfoDao.class);
        registerDaoClass(LatelyTimeDao.class);
        registerDaoClass(BookInfoDao.class);
        registerDaoClass(NovelChapterListDao.class);
        registerDaoClass(BookshelfTuijianDataInfoDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(BookDownInfoDao.class);
        registerDaoClass(DownApkInfoDao.class);
        registerDaoClass(FontReadDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, so entities loaded by key are cached for the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
       public OpenHelper(Context context, String name) {
           super(context, name, SCHEMA_VERSION);
       }

       public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
           super(context, name, factory, SCHEMA_VERSION);
       }

       @Override
       public void onCreate(Database db) {
           Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
           // false is enough, since onCreate runs only for a new, empty database.
           createAllTables(db, false);
       }
   }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
