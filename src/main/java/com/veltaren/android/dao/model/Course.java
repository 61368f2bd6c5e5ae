package com.veltaren.android.dao.model;

import java.util.List;

public class Course {

    private Long id;
    private String title;

    /** The lectures of the course, as course details give them; not a column. */
    private List<Lecture> curriculum;

    public Course() {
    }

    public Course(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Lecture> getCurriculum() {
        return curriculum;
    }
}
