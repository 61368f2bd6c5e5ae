/*
 * Reads and writes courses, lectures and assets through the DaoSession that DBHelper hands out, as
 * one injected singleton. setMyCourses replaces the whole course table. setCourseWithCurriculum
 * stores one course and sets the ids that tie its lectures to it and each asset to its lecture.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.model.Lecture;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CourseModel {
    private final DBHelper dbHelper;

    @Inject
    CourseModel(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public List<Course> getMyCourses() {
        return dbHelper.getDaoSession().getCourseDao().loadAll();
    }

    /** Replaces the stored courses with the given ones. */
    public void setMyCourses(List<Course> courses) {
        // Deleting first removes courses that are no longer in the list; the LECTURE and ASSET
        // tables are not touched. insertOrReplaceInTx then writes the new list in one transaction.
        dbHelper.getDaoSession().getCourseDao().deleteAll();
        dbHelper.getDaoSession().getCourseDao().insertOrReplaceInTx(courses);
    }

    /**
     * Stores the course, its lectures under its id and each lecture's asset under the lecture id.
     */
    public void setCourseWithCurriculum(Course course) {
        DaoSession daoSession = dbHelper.getDaoSession();
        daoSession.getCourseDao().insertOrReplace(course);
        if (course.getCurriculum() == null) {
            return;
        }
        // The child tables hold only the parent id, so it is copied onto each lecture and asset
        // before its insert. A lecture with no asset stores only the lecture row.
        for (Lecture lecture : course.getCurriculum()) {
            lecture.setCourseId(course.getId());
            daoSession.getLectureDao().insertOrReplace(lecture);
            Asset asset = lecture.getAsset();
            if (asset != null) {
                asset.setLectureId(lecture.getId());
                daoSession.getAssetDao().insertOrReplace(asset);
            }
        }
    }
}
