package com.veltaren.android.event;

/** Posted when the logged in user has no courses. */
public class MyCoursesZeroStateEvent {
}
