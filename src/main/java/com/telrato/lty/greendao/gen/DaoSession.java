/*
 * Holds one DAO per table for a single session over the database. The constructor clones each
 * config from the map DaoMaster.newSession passes in and gives the clone its own identity scope of
 * the chosen type. It then builds the DAO on that clone with this session and registers the DAO
 * under its entity class, so the base session's generic entity methods can find it. Because the
 * configs are cloned, cached entities belong to this session only, and clearAllIdentityScopes
 * empties only this session's caches. The getters return those same DAO instances.
 */
package com.telrato.lty.greendao.gen;

import com.telrato.lty.bean.Book;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.bean.BookshelfTuijianDataInfo;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.ReadBookUpdateInfo;
import com.telrato.lty.bean.ZizengNamePair;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries the identity scope that the DAO
     * built on it uses.
     */
    private final DaoConfig bookMarkListInfoDaoConfig;
    private final DaoConfig readBookUpdateInfoDaoConfig;
    private final DaoConfig latelyTimeDaoConfig;
    private final DaoConfig bookInfoDaoConfig;
    private final DaoConfig novelChapterListDaoConfig;
    private final DaoConfig bookshelfTuijianDataInfoDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig bookDownInfoDaoConfig;
    private final DaoConfig downApkInfoDaoConfig;
    private final DaoConfig fontReadDaoConfig;

    /**
     * Built once in the constructor and handed to every caller of the getters.
     */
    private final BookMarkListInfoDao bookMarkListInfoDao;
    private final ReadBookUpdateInfoDao readBookUpdateInfoDao;
    private final LatelyTimeDao latelyTimeDao;
    private final BookInfoDao bookInfoDao;
    private final NovelChapterListDao novelChapterListDao;
    private final BookshelfTuijianDataInfoDao bookshelfTuijianDataInfoDao;
    private final BookDao bookDao;
    private final BookDownInfoDao bookDownInfoDao;
    private final DownApkInfoDao downApkInfoDao;
    private final FontReadDao fontReadDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps the scope set up below out of the master's shared config, so two sessions
        // never share cached entities. get returns null for a DAO class the master did not
        // register, and the clone call then throws.
        bookMarkListInfoDaoConfig = daoConfigMap.get(BookMarkListInfoDao.class).clone();
        // With IdentityScopeType.None the config gets no cache. With Session it gets one, so
        // loading the same key twice here returns the same object.
        bookMarkListInfoDaoConfig.initIdentityScope(type);

        readBookUpdateInfoDaoConfig = daoConfigMap.get(ReadBookUpdateInfoDao.class).clone();
        readBookUpdateInfoDaoConfig.initIdentityScope(type);

        latelyTimeDaoConfig = daoConfigMap.get(LatelyTimeDao.class).clone();
        latelyTimeDaoConfig.initIdentityScope(type);

        bookInfoDaoConfig = daoConfigMap.get(BookInfoDao.class).clone();
        bookInfoDaoConfig.initIdentityScope(type);

        novelChapterListDaoConfig = daoConfigMap.get(NovelChapterListDao.class).clone();
        novelChapterListDaoConfig.initIdentityScope(type);

        bookshelfTuijianDataInfoDaoConfig = daoConfigMap.get(BookshelfTuijianDataInfoDao.class).clone();
        bookshelfTuijianDataInfoDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        bookDownInfoDaoConfig = daoConfigMap.get(BookDownInfoDao.class).clone();
        bookDownInfoDaoConfig.initIdentityScope(type);

        downApkInfoDaoConfig = daoConfigMap.get(DownApkInfoDao.class).clone();
        downApkInfoDaoConfig.initIdentityScope(type);

        fontReadDaoConfig = daoConfigMap.get(FontReadDao.class).clone();
        fontReadDaoConfig.initIdentityScope(type);

        // The configs must be fully set up before this point, because each DAO takes its identity
        // scope from the config it is given.
        bookMarkListInfoDao = new BookMarkListInfoDao(bookMarkListInfoDaoConfig, this);
        readBookUpdateInfoDao = new ReadBookUpdateInfoDao(readBookUpdateInfoDaoConfig, this);
        latelyTimeDao = new LatelyTimeDao(latelyTimeDaoConfig, this);
        bookInfoDao = new BookInfoDao(bookInfoDaoConfig, this);
        novelChapterListDao = new NovelChapterListDao(novelChapterListDaoConfig, this);
        bookshelfTuijianDataInfoDao = new BookshelfTuijianDataInfoDao(bookshelfTuijianDataInfoDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        bookDownInfoDao = new BookDownInfoDao(bookDownInfoDaoConfig, this);
        downApkInfoDao = new DownApkInfoDao(downApkInfoDaoConfig, this);
        fontReadDao = new FontReadDao(fontReadDaoConfig, this);

        // Maps each entity class to its DAO, so session calls such as insert(entity) or
        // load(Class, key) choose the DAO from the object's class.
        registerDao(BookMarkListInfo.class, bookMarkListInfoDao);
        registerDao(ReadBookUpdateInfo.class, readBookUpdateInfoDao);
        registerDao(LatelyTime.class, latelyTimeDao);
        registerDao(BookInfo.class, bookInfoDao);
        registerDao(NovelChapterList.class, novelChapterListDao);
        registerDao(BookshelfTuijianDataInfo.class, bookshelfTuijianDataInfoDao);
        registerDao(Book.class, bookDao);
        registerDao(BookDownInfo.class, bookDownInfoDao);
        registerDao(ZizengNamePair.class, downApkInfoDao);
        registerDao(FontRead.class, fontReadDao);
    }
    
    /**
     * Empties every config's cache, so later loads read rows from the database again. This
     * matters, for example, after rows were changed by raw SQL outside the DAOs.
     */
    public void clearAllIdentityScopes() {
        bookMarkListInfoDaoConfig.clearIdentityScope();
        readBookUpdateInfoDaoConfig.clearIdentityScope();
        latelyTimeDaoConfig.clearIdentityScope();
        bookInfoDaoConfig.clearIdentityScope();
        novelChapterListDaoConfig.clearIdentityScope();
        bookshelfTuijianDataInfoDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
        bookDownInfoDaoConfig.clearIdentityScope();
        downApkInfoDaoConfig.clearIdentityScope();
        fontReadDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls give the same
     * object.
     */
    public BookMarkListInfoDao getBookMarkListInfoDao() {
        return bookMarkListInfoDao;
    }

    public ReadBookUpdateInfoDao getReadBookUpdateInfoDao() {
        return readBookUpdateInfoDao;
    }

    public LatelyTimeDao getLatelyTimeDao() {
        return latelyTimeDao;
    }

    public BookInfoDao getBookInfoDao() {
        return bookInfoDao;
    }

    public NovelChapterListDao getNovelChapterListDao() {
        return novelChapterListDao;
    }

    public BookshelfTuijianDataInfoDao getBookshelfTuijianDataInfoDao() {
        return bookshelfTuijianDataInfoDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public BookDownInfoDao getBookDownInfoDao() {
        return bookDownInfoDao;
    }

    public DownApkInfoDao getDownApkInfoDao() {
        return downApkInfoDao;
    }

    public FontReadDao getFontReadDao() {
        return fontReadDao;
    }
}
