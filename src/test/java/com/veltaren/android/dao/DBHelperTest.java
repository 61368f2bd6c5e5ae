/*
 * Tests DBHelper's open, wipe and upgrade paths on Robolectric's file-backed database. Rows
 * written through UserModel and CourseModel must survive a reopen. A deserialization error must
 * flag the database, so that the next DBHelper starts empty and clears the flag. Opening a
 * version-1 database must leave the tables empty, and when download folders exist it must save the
 * ids of the courses those downloads belong to.
 */
package com.veltaren.android.dao;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.veltaren.android.ApiTestSupport;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.service.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.*;

public class DBHelperTest extends ApiTestSupport {

    private DBHelper storeRows() {
        DBHelper dbHelper = new DBHelper(app);
        new UserModel(dbHelper).saveUser(new User(7L, "ada@example.com"));
        // One course with one lecture and one asset, parsed from JSON. The checks expect the
        // nesting alone to give the lecture COURSE_ID 101 and the asset LECTURE_ID 1001.
        new CourseModel(dbHelper).setCourseWithCurriculum(new Gson().fromJson("{id: 101, title: 'Basics', curriculum: "
                + "[{id: 1001, asset: {id: 5001, articleBodyHTML: '<p>Hi</p>'}}]}", Course.class));
        return dbHelper;
    }

    private long rows(DaoSession session) {
        // Total rows across the four tables; 0 means all of them are empty.
        return session.getUserDao().count() + session.getCourseDao().count()
                + session.getLectureDao().count() + session.getAssetDao().count();
    }

    @Test
    public void opensTheDatabaseAndKeepsRowsWithoutTheFlag() {
        storeRows();
        assertTrue(app.getDatabasePath(Constants.DB_NAME).exists());
        // A new DBHelper reads the same database file, so the checks see what was stored on disk.
        DBHelper reopened = new DBHelper(app);
        DaoSession session = reopened.getDaoSession();
        assertEquals("ada@example.com", session.getUserDao().load(7L).getEmail());
        assertEquals("Basics", new CourseModel(reopened).getMyCourses().get(0).getTitle());
        assertEquals(101L, (long) session.getLectureDao().load(1001L).getCourseId());
        assertEquals("<p>Hi</p>", session.getAssetDao().load(5001L).getArticleBodyHTML());
        assertEquals(1001L, (long) session.getAssetDao().load(5001L).getLectureId());
    }

    @Test
    public void wipesTheDatabaseAtTheNextOpenAfterAnError() {
        // The error sets the flag. The next DBHelper that opens finds it, empties the tables and
        // clears the flag.
        storeRows().onDeserializationError(new IOException());
        assertTrue(app.getSharedPreferences("db_helper", 0).getBoolean("inconsistent", false));
        assertEquals(0, rows(new DBHelper(app).getDaoSession()));
        assertFalse(app.getSharedPreferences("db_helper", 0).getBoolean("inconsistent", true));
    }

    /** An older schema: assets 5001, 5002 of course 101's lectures and 5003 of course 102's. */
    private void createOldDatabase() {
        // Created directly, outside DBHelper, with version 1, so the next DBHelper finds an older
        // schema and upgrades it.
        SQLiteDatabase db = app.openOrCreateDatabase(Constants.DB_NAME, 0, null);
        db.execSQL("CREATE TABLE ASSET (_id INTEGER PRIMARY KEY, LECTURE_ID INTEGER)");
        db.execSQL("INSERT INTO ASSET VALUES (5001, 1001), (5002, 1002), (5003, 1003)");
        db.execSQL("CREATE TABLE LECTURE (_id INTEGER PRIMARY KEY, COURSE_ID INTEGER)");
        db.execSQL("INSERT INTO LECTURE VALUES (1001, 101), (1002, 101), (1003, 102)");
        db.setVersion(1);
        db.close();
    }

    @Test
    public void upgradeKeepsTheIdsOfCoursesWithDownloads() {
        createOldDatabase();
        // Folders for assets 5001 and 5002, whose lectures 1001 and 1002 both belong to course
        // 101. Asset 5003 of course 102 has no folder.
        assertTrue(new File(DownloadManager.getDownloadFolder(app), "5001").mkdirs());
        assertTrue(new File(DownloadManager.getDownloadFolder(app), "5002").mkdirs());
        // The upgrade leaves the tables empty.
        assertEquals(0, rows(new DBHelper(app).getDaoSession()));
        // Both downloads map to course 101 through their lectures, so the set holds "101" once and
        // leaves 102 out.
        assertEquals(Set.of("101"), userInfo().getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));
    }

    @Test
    public void upgradeWithoutDownloadsWritesNothing() {
        createOldDatabase();
        assertEquals(0, rows(new DBHelper(app).getDaoSession()));
        // getDownloadFolders gives an empty array when the downloads folder is missing, and then
        // the key is not written at all, not even as an empty set.
        assertFalse(userInfo().contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS));
    }
}
