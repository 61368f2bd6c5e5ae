package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;

import retrofit.RetrofitError;

/** A job of the app, queued through JobExecuter at its priority. */
public abstract class UdemyBaseJob extends BaseJob {

    /** Later constants run first: USER_FACING before SYNC. */
    public enum Priority {
        SYNC, USER_FACING
    }

    protected UdemyBaseJob(boolean requiresNetwork) {
        super(requiresNetwork);
    }

    protected UdemyBaseJob(boolean requiresNetwork, String groupId) {
        super(requiresNetwork, groupId);
    }

    public abstract Priority getPriority();

    /** The API answers 405 when the session token is missing or unknown. */
    protected boolean isNotAuth405Exception(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            return error.getResponse() != null && error.getResponse().getStatus() == 405;
        }
        return false;
    }
}
