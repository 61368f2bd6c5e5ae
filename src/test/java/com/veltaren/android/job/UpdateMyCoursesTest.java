/*
 * Tests the UpdateMyCourses job against the seeded server. The first sync goes through a real
 * JobExecuter and must store one page of courses and ask for a background sync. The other tests
 * call onRun directly on an injected job whose JobExecuter only records what it is given. They
 * check full replacement of stored courses, the zero-course event, curriculum fetches for
 * offline-ready courses, a SYNC retry on network failure, and silence on an unknown token.
 */
package com.veltaren.android.job;

import com.veltaren.android.ApiTestSupport;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.*;

public class UpdateMyCoursesTest extends ApiTestSupport {
    /**
     * Jobs the injected job tried to queue, in order.
     */
    private final List<UdemyBaseJob> queued = new ArrayList<>();

    /** The job injected as JobExecuter does it, to run here, with the jobs it queues recorded. */
    private UpdateMyCourses injectedJob(String user) {
        useSessionOf(user);
        UpdateMyCourses job = app.inject(new UpdateMyCourses());
        // Records jobs instead of queuing them, so a retry cannot run in the background during the
        // test.
        job.jobExecuter = new JobExecuter(app) {
            @Override
            public void addJob(UdemyBaseJob job) {
                queued.add(job);
            }
        };
        return job;
    }

    private MyCoursesUpdatedEvent onlyEvent() {
        // Fails unless exactly one event was posted.
        assertEquals(1, events.size());
        return (MyCoursesUpdatedEvent) events.get(0);
    }

    @Test
    public void firstSyncStoresOnePageAndAsksForMore() throws Exception {
        useSessionOf("ada");
        // Goes through the real queue, so the test waits for the event because the job runs on
        // another thread.
        new JobExecuter(app).addJob(new UpdateMyCourses());
        waitFor(() -> !events.isEmpty());
        MyCoursesUpdatedEvent event = onlyEvent();
        assertTrue(event.isSuccess() && event.shouldStartBackgroundSync());
        // The event reports 12 courses in all, while only 10 are stored, one page. The other 2 are
        // left for the background sync the event asks for.
        assertEquals(12, event.getCoursesCount());
        assertEquals(10, queryLong("SELECT COUNT(*) FROM COURSE"));
    }

    @Test
    public void laterSyncReplacesStoredCoursesWithAll() throws Throwable {
        UpdateMyCourses job = injectedJob("ada");
        // With a course already stored, the run replaces the stored list with all 12 courses from
        // the server, and course 999 is gone.
        job.courseModel.setMyCourses(List.of(new Course(999L, "Dropped")));
        job.onRun();
        assertFalse(onlyEvent().shouldStartBackgroundSync());
        assertEquals(12, onlyEvent().getCoursesCount());
        assertEquals(12, queryLong("SELECT COUNT(*) FROM COURSE WHERE _id <> 999"));
        assertEquals(0, queryLong("SELECT COUNT(*) FROM COURSE WHERE _id = 999"));
    }

    @Test
    public void noCoursesPostsZeroState() throws Throwable {
        // This session's user has no courses, so the only event posted is MyCoursesZeroStateEvent.
        injectedJob("cy").onRun();
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof MyCoursesZeroStateEvent);
    }

    @Test
    public void offlineReadyCoursesGetTheirCurriculum() throws Throwable {
        // 102 is one of this user's courses and 999 is not. The run stores 102's lecture 1003 and
        // asset 5003, and the set keeps only "999".
        userInfo().edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, Set.of("102", "999")).commit();
        injectedJob("ada").onRun();
        assertEquals(1, queryLong("SELECT COUNT(*) FROM LECTURE WHERE _id = 1003 AND COURSE_ID = 102"));
        assertEquals(1, queryLong("SELECT COUNT(*) FROM ASSET WHERE _id = 5003 AND LECTURE_ID = 1003"));
        assertEquals(Set.of("999"), userInfo().getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));
        assertTrue(onlyEvent().isSuccess());
    }

    @Test
    public void failureQueuesASyncRetryAndReportsIt() throws Throwable {
        UpdateMyCourses job = injectedJob("ada");
        // Nothing listens on port 1 of localhost, so the API call fails to connect.
        job.udemyApi = UdemyAPI.createClient("http://127.0.0.1:1");
        job.onRun();
        // Exactly one retry is queued, a new UpdateMyCourses at SYNC priority, next to one failed
        // event.
        assertEquals(1, queued.size());
        assertTrue(queued.get(0) instanceof UpdateMyCourses);
        assertEquals(UdemyBaseJob.Priority.SYNC, queued.get(0).getPriority());
        assertFalse(onlyEvent().isSuccess());
    }

    @Test
    public void unknownTokenQueuesAndPostsNothing() throws Throwable {
        UpdateMyCourses job = injectedJob("ada");
        // Set after injection, so the job's client sends a token the server does not know. The job
        // then neither queues a retry nor posts an event.
        UdemyAPIConstants.bearerToken = "unknown-token";
        job.onRun();
        assertTrue(queued.isEmpty() && events.isEmpty());
    }
}
