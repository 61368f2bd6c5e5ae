/*
 * A job that needs the network and sends the lecture's id and completion flag through the injected
 * API client, at SYNC priority. It is run again after any failure except a 405.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.Lecture;

import javax.inject.Inject;

/** Sends whether the lecture is complete to the API. */
public class LectureMarkCompleteJob extends UdemyBaseJob {

    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApi;

    private final Lecture lecture;
    private final boolean completed;

    public LectureMarkCompleteJob(Lecture lecture, boolean completed) {
        super(true);
        this.lecture = lecture;
        this.completed = completed;
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        udemyApi.markLectureComplete(lecture.getId(), completed);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A 405 means there is no valid session, so running the job again cannot help. Any other
        // throwable, such as a network failure, asks for a rerun.
        return !isNotAuth405Exception(throwable);
    }
}
