/*
 * Holds one lecture: its id and title plus the courseId that links it to a COURSE row, as
 * LectureDao reads and writes them. The asset field is not stored with the lecture; CourseModel
 * saves it separately in the ASSET table under this lecture's id.
 */
package com.veltaren.android.dao.model;

import java.io.Serializable;

public class Lecture implements Serializable {

    private Long id;
    private Long courseId;
    private String title;

    /** The asset of the lecture, as course details give it; not a column. */
    private Asset asset;

    public Lecture() {
    }

    public Lecture(Long id, Long courseId, String title) {
        this.id = id;
        this.courseId = courseId;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }
}
