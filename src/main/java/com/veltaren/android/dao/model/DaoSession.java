/*
 * Gives one DAO per table, all sharing the identity scope type chosen by DaoMaster.newSession.
 * Each config is cloned from the master's map before its scope is set, so separate sessions do not
 * share cached entities. clear only empties those caches, while deleteAllData removes the rows of
 * all four tables through the DAOs.
 */
package com.veltaren.android.dao.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig assetDaoConfig;

    private final UserDao userDao;
    private final CourseDao courseDao;
    private final LectureDao lectureDao;
    private final AssetDao assetDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched; setting the scope on the shared config
        // would tie every session to one cache.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        assetDaoConfig = daoConfigMap.get(AssetDao.class).clone();
        assetDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, since each DAO takes its config
        // at construction.
        userDao = new UserDao(userDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        assetDao = new AssetDao(assetDaoConfig, this);

        // Registering by entity class lets generic session calls, such as insert(entity), find the
        // matching DAO.
        registerDao(User.class, userDao);
        registerDao(Course.class, courseDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(Asset.class, assetDao);
    }

    public void clear() {
        // Drops cached objects only; rows stay in the database, and a later load builds fresh
        // objects from them.
        userDaoConfig.getIdentityScope().clear();
        courseDaoConfig.getIdentityScope().clear();
        lectureDaoConfig.getIdentityScope().clear();
        assetDaoConfig.getIdentityScope().clear();
    }

    // KEEP METHODS - put your custom methods here
    /** Empties every table. */
    public void deleteAllData() {
        // The order of the deletes does not matter, because none of the CREATE TABLE statements
        // declares a foreign key constraint.
        userDao.deleteAll();
        courseDao.deleteAll();
        lectureDao.deleteAll();
        assetDao.deleteAll();
    }
    // KEEP METHODS END

    public UserDao getUserDao() {
        return userDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public AssetDao getAssetDao() {
        return assetDao;
    }
}
