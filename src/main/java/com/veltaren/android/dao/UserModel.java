/*
 * Stores users through the DaoSession from DBHelper; saveUser inserts a user or, when a row with
 * the same id exists, replaces it.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.User;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserModel {
    private final DBHelper dbHelper;

    @Inject
    UserModel(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void saveUser(User user) {
        dbHelper.getDaoSession().getUserDao().insertOrReplace(user);
    }
}
