/*
 * Fetches the user's course list from the API, stores it through the course model, then fetches
 * full details for any pending offline-ready course ids found in that list and stores them with
 * their curriculum. When no courses are stored locally, only a first page of ten is requested, and
 * the paginated total decides whether a background sync is flagged; otherwise the full list is
 * requested. Outcomes go out on the event bus: a zero-state event for an empty list, an updated
 * event on success, or a failed updated event after a network-requiring copy of this job is
 * queued. Successful results are stored and announced only while a bearer token is set.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

/**
 * Fetches my courses from the network and saves them to the database.
 */
public class UpdateMyCourses extends LifecycleBoundJob {

    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApi;

    @Inject
    transient CourseModel courseModel;

    @Inject
    transient EventBus eventBus;

    @Inject
    transient JobExecuter jobExecuter;

    @Inject
    UdemyApplication udemyApplication;

    /**
     * Chosen once in the constructor: network-requiring instances, such as the retry queued after
     * a failure, run at SYNC, and the public no-argument form runs at USER_FACING.
     */
    private final Priority priority;

    public UpdateMyCourses() {
        // The public form does not require network.
        this(false);
    }

    /**
     * Protected so the failure path can queue a copy with requiresNetwork true, which also lowers
     * its priority to SYNC.
     */
    protected UpdateMyCourses(boolean requiresNetwork) {
        super(requiresNetwork, "c");
        priority = requiresNetwork ? Priority.SYNC : Priority.USER_FACING;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onSafeRun() throws Exception {
        final List<Course> myCourses;
        boolean shouldStartBackgroundSync = false;
        // Stays -1 when the failure comes before any count is known, and is sent as -1 in the
        // failure event.
        int coursesCount = -1;
        try {
            long start = System.nanoTime();
            List<Course> myCoursesSaved = courseModel.getMyCourses();
            // Example: an empty database and a reported total of 25 give ten courses now,
            // coursesCount 25 and shouldStartBackgroundSync true; a total of exactly 10 leaves the
            // flag false.
            if (myCoursesSaved.size() == 0) {
                // No courses saved yet, so prefetch only the first page
                // and flag whether there are more courses to fetch.
                MyCoursesRequest courseList = udemyApi.prefetchMyCourses(10);
                myCourses = courseList.getCourses();
                coursesCount = courseList.getPagination().getTotal();
                if (coursesCount > 10) {
                    shouldStartBackgroundSync = true;
                }
            }
            else {
                // Courses are already saved, so fetch all the courses
                MyCoursesRequest courseList = udemyApi.getMyCourses();
                myCourses = courseList.getCourses();
                // Here the count is just the list size, and shouldStartBackgroundSync stays false.
                coursesCount= myCourses.size();
            }
            // A blank token skips storing and posting without counting as a failure, so no retry
            // is queued either.
            if (!StringUtils.isBlank(UdemyAPIConstants.bearerToken)) {
                if (myCourses.size() == 0) {
                    // If there is no course, there is nothing to add to the DB.
                    eventBus.post(new MyCoursesZeroStateEvent());
                }
                else {
                    long apiCall = System.nanoTime();
                    // timeit
                    L.d("PERF api call took %.4f ms", (apiCall - start) / 1000000.0);
                    // Timings around the API call and this write are logged in milliseconds, from
                    // nanoTime differences divided by 1,000,000.
                    runSyncDbBlock(new Runnable() {
                        @Override
                        public void run() {
                            courseModel.setMyCourses(myCourses);
                        }
                    });
                    long dbWrite = System.nanoTime();
                    L.d("PERF writing to disk took %.4f ms", (dbWrite - apiCall) / 1000000.0);

                    SharedPreferences sharedPreferences = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    // On any other failure here, the offline ready course ids are dropped.
                    try {
                        // Pending offline-ready ids are handled only while this key exists; each
                        // pass removes the ids it fetched.
                        if (sharedPreferences.contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS)) {
                            // Should take offline_ready courses out and pre fetch the curriculum
                            Set<String> myCoursesIds = new HashSet<>();
                            // Ids are compared as strings because the preference stores a string
                            // set.
                            for (Course course : myCourses) {
                                myCoursesIds.add(course.getId().toString());
                            }
                            Set<String> savedCourseIds = sharedPreferences.getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null);
                            // Work on a copy, the set returned by SharedPreferences must not be modified.
                            Set<String> offlineCourseIds = savedCourseIds != null ? new HashSet<>(savedCourseIds) : null;
                            // A missing or empty saved set clears the key in the else branch.
                            if (offlineCourseIds != null && offlineCourseIds.size() > 0) {
                                final List<Course> offlineReadyCourses = new ArrayList<>();
                                Iterator<String> iterator = offlineCourseIds.iterator();
                                while (iterator.hasNext()) {
                                    String offlineCourseId = iterator.next();
                                    // Ids not in the fetched course list are not fetched and stay
                                    // pending.
                                    if (myCoursesIds.contains(offlineCourseId)) {
                                        // A failed request keeps its id pending. A non-numeric id
                                        // jumps to the catch below, which drops every pending id.
                                        Course course;
                                        try {
                                            course = udemyApi.getCourseDetails(Long.valueOf(offlineCourseId));
                                        }
                                        catch (RetrofitError e) {
                                            L.e(e);
                                            continue;
                                        }
                                        offlineReadyCourses.add(course);
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException; only successfully
                                        // fetched ids leave the pending set.
                                        iterator.remove();
                                    }
                                }
                                if (offlineReadyCourses.size() > 0) {
                                    runSyncDbBlock(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (Course course : offlineReadyCourses) {
                                                courseModel.setCourseWithCurriculum(course);
                                            }
                                        }
                                    });
                                }
                                // Example: pending {1,2,3}, ids 1 and 2 in the course list, and
                                // the request for 2 fails: course 1 is stored and {2,3} is written
                                // back.
                                if (offlineCourseIds.size() > 0) {
                                    sharedPreferences.edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, offlineCourseIds).commit();
                                }
                                else {
                                    sharedPreferences.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                                }
                            }
                            else {
                                sharedPreferences.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                            }
                        }
                    }
                    catch (Throwable t) {
                        // Catch any exception and remove offline ready
                        L.e(t);
                        sharedPreferences.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                    }

                    // Carries the background-sync flag and course count chosen above to listeners.
                    eventBus.post(new MyCoursesUpdatedEvent(true, shouldStartBackgroundSync, coursesCount));
                }
            }
        }
        catch (Throwable t) {
            L.e(t);
            // A 405 not-authorized failure, as judged by the superclass helper, neither queues a
            // retry nor posts an event; any other failure queues a network-requiring copy and
            // reports failure.
            if (!isNotAuth405Exception(t)) {
                jobExecuter.addJob(new UpdateMyCourses(true));
                eventBus.post(new MyCoursesUpdatedEvent(false, shouldStartBackgroundSync, coursesCount));
            }
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The same 405 rule decides reruns when the job framework sees a throwable.
        return !isNotAuth405Exception(throwable);
    }
}
