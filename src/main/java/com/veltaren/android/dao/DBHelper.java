/*
 * Opens the app's SQLite database once through UdemyDaoOpenHelper and wraps it in a greenDAO
 * DaoMaster and a single DaoSession, which the getters hand out. It also registers itself as the
 * DbUtils exception listener. Each serialization or deserialization error it receives sets a
 * boolean in the private "db_helper" preferences instead of failing. The next time the constructor
 * runs, it sees that flag, deletes all data through the session and clears the flag, so cleanup is
 * deferred to the next construction of this singleton.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import de.greenrobot.dao.DbUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class exposes database related fields to application
 */
@Singleton
public class DBHelper implements DbUtils.ExceptionListener {
    private static final String KEY_INCONSISTENT_DB = "inconsistent";
    private static final String PREF_NAME = "db_helper";

    private UdemyApplication udemyApplication;

    private SQLiteDatabase sqLiteDatabase;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    @Inject
    DBHelper(UdemyApplication udemyApplication) {
        this.udemyApplication = udemyApplication;
        L.d(Constants.DB_NAME);
        // Registered before the database is opened, so the listener is in place before any DAO
        // work can report errors.
        DbUtils.setExceptionListener(this);
        UdemyDaoOpenHelper helper = new UdemyDaoOpenHelper(udemyApplication, Constants.DB_NAME, null);
        sqLiteDatabase = helper.getWritableDatabase();
        daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();
        // This check runs only after the session exists, because clearDb works through daoSession.
        if (isDbInconsistent()) {
            // database is inconsistent. let's clean it just for safety !!!
            clearDb();
        }
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    @Override
    public void onSerializationError(IOException e) {
        L.e(e, "serialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(ClassNotFoundException e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(IOException e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(Exception e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    private SharedPreferences getPrefs() {
        return udemyApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The flag is cleared last, so if deleting throws, it stays set and the wipe is tried again on
     * the next construction.
     */
    private void clearDb() {
        daoSession.deleteAllData();
        daoSession.clear();
        clearInconsistentFlag();
    }

    /**
     * commit writes synchronously, so the flag persists even if the process ends right after the
     * error.
     */
    private void markDbInconsistent() {
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, true).commit();
    }

    private boolean isDbInconsistent() {
        return getPrefs().getBoolean(KEY_INCONSISTENT_DB, false);
    }

    private void clearInconsistentFlag() {
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, false).commit();
    }

}
