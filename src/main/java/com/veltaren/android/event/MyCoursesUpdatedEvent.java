/*
 * Immutable value for posting on an event bus: a success flag, a flag asking for a background
 * sync, and a course count, all fixed at construction.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {
    private final boolean success;
    private final boolean shouldStartBackgroundSync;
    private final int coursesCount;

    public MyCoursesUpdatedEvent(boolean success, boolean shouldStartBackgroundSync, int coursesCount) {
        this.success = success;
        this.shouldStartBackgroundSync = shouldStartBackgroundSync;
        this.coursesCount = coursesCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean shouldStartBackgroundSync() {
        return shouldStartBackgroundSync;
    }

    public int getCoursesCount() {
        return coursesCount;
    }
}
