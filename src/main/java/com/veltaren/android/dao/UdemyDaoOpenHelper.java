/*
 * Extends the generated development open helper so that a schema upgrade still drops and recreates
 * every table, but first records which courses have downloaded content. getOfflineCoursesFromOldDb
 * takes the asset folder names from DownloadManager and maps them to lecture ids through the old
 * ASSET table. It then maps those to course ids through the old LECTURE table and stores them as a
 * string set in the "UserInfo" preferences under DB_UPGRADE_OFFLINE_READY_COURSE_IDS. That step
 * must run before dropAllTables because it reads the old tables. Any error in it is logged and
 * swallowed, so the upgrade continues either way.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.AssetDao;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.LectureDao;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.service.DownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class UdemyDaoOpenHelper extends DaoMaster.DevOpenHelper {
    private Context context;

    public UdemyDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Let's get courses from old db to store them in sharedpreferences for not deleting
        // offline courses after updating the application
        getOfflineCoursesFromOldDb(db);
        // The true argument makes each drop conditional on the table existing; onCreate then
        // builds the new schema empty.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    private void getOfflineCoursesFromOldDb(SQLiteDatabase db) {
        try {
            String[] downloadedAssetIds = DownloadManager.getDownloadFolders(context);
            // With no download folders nothing is written, so any set stored by an earlier upgrade
            // is kept.
            if (downloadedAssetIds.length > 0) {
                List<String> assetIdsList = new ArrayList<String>(Arrays.asList(downloadedAssetIds));
                // Create a comma-separated list of placeholders for the assetIds, so we can easily query from old db.
                String assetIdsToBeQueried = "";
                // Builds one placeholder per folder name, for example "?,?,?" for three folders;
                // the names themselves are bound as query arguments.
                for (Iterator<String> iterator = assetIdsList.iterator(); iterator.hasNext(); ) {
                    iterator.next();
                    assetIdsToBeQueried += "?";
                    if (iterator.hasNext())
                        assetIdsToBeQueried += ",";
                }
                List<Long> downloadedLectureIds = new ArrayList<Long>();
                if (StringUtils.isNotBlank(assetIdsToBeQueried)) {
                    Cursor lectureCursor = db.rawQuery(
                            "SELECT distinct(" + AssetDao.Properties.LectureId.columnName + ") FROM ASSET WHERE " +
                                    AssetDao.Properties.Id.columnName + " IN (" + assetIdsToBeQueried + ")"
                            , assetIdsList.toArray(new String[0]));
                    // we get lectureIds here
                    if (lectureCursor != null) {
                        while (lectureCursor.moveToNext()) {
                            // Column 0 is the single distinct lecture id column selected above.
                            downloadedLectureIds.add(lectureCursor.getLong(0));
                        }
                        lectureCursor.close();
                    }
                }
                //let's query by using downloadedLectureIds
                if (downloadedLectureIds.size() > 0) {
                    Set<String> courseIds = new HashSet<String>();
                    String lectureIdsToBeQueried = "";
                    // The lecture ids are Longs read from the first query and are inlined as
                    // digits, for example 12 and 15 give "12,15", so this query has no bound
                    // arguments.
                    for (Iterator<Long> iterator = downloadedLectureIds.iterator(); iterator.hasNext(); ) {
                        lectureIdsToBeQueried += iterator.next().toString();
                        if (iterator.hasNext())
                            lectureIdsToBeQueried += ",";
                    }
                    if (StringUtils.isNotBlank(lectureIdsToBeQueried)) {
                        Cursor courseCursor = db.rawQuery(
                                "SELECT distinct(" + LectureDao.Properties.CourseId.columnName + ") FROM LECTURE WHERE " +
                                        LectureDao.Properties.Id.columnName + " IN (" + lectureIdsToBeQueried + ")"
                                , null);
                        if (courseCursor != null) {
                            while (courseCursor.moveToNext()) {
                                // Stored as decimal strings because preferences hold string sets,
                                // not long sets.
                                courseIds.add(Long.toString(courseCursor.getLong(0)));
                            }
                            courseCursor.close();
                        }
                        // Written only when at least one lecture matched, even if courseIds ends
                        // up empty, and committed before onCreate runs.
                        UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().
                                putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, courseIds).commit();
                    }
                }
            }
        } catch (Throwable th) {
            L.e(th);
        }
    }

}
