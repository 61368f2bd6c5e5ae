/*
 * Holds the process-wide application object. On start it builds the Dagger object graph from
 * UdemyModule and injects its own job executer and API client. It then restores the saved session
 * from the "UserInfo" preferences: a stored bearer token goes into UdemyAPIConstants, where the
 * client's interceptor reads it on each request, and queues a SendUpdateLoggedInUserJob. Other
 * classes reach the graph through getInstance() with inject or get, so those calls work only after
 * onCreate has run. addToSharedPref writes to the same preferences file, and initForUser queues
 * the per-user jobs once a user is known.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UdemyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance() returns null until the application has been created.
     */
    private static UdemyApplication instance;

    @Inject
    JobExecuter jobExecuter;

    @Inject
    UdemyAPI.UdemyAPIClient udemyAPIClient;

    private ObjectGraph objectGraph;
    private User loggedInUser;
    public String mLoggedUserEmail;

    public static UdemyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        objectGraph = ObjectGraph.create(new UdemyModule(this));
        // Fills jobExecuter and udemyAPIClient; the session restore below uses jobExecuter, so it
        // must come after this call.
        objectGraph.inject(this);

        // restore the session of the logged in user
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // A missing key yields null, which counts as blank, so no Authorization header is sent
        // until a token is stored.
        UdemyAPIConstants.bearerToken = settings.getString(Constants.BEARER_TOKEN, null);
        mLoggedUserEmail = settings.getString(Constants.UDEMY_LOGGED_USER_EMAIL, null);
        // Only a non-blank token (not null, empty or whitespace) queues the user refresh; with no
        // saved session nothing is scheduled.
        if (StringUtils.isNotBlank(UdemyAPIConstants.bearerToken)) {
            jobExecuter.addJob(new SendUpdateLoggedInUserJob());
        }
    }

    public <T> T inject(T target) {
        return objectGraph.inject(target);
    }

    public <T> T get(Class<T> type) {
        return objectGraph.get(type);
    }

    public User getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(User user) {
        loggedInUser = user;
    }

    /**
     * commit() writes synchronously on the caller's thread. Only the logged-in email key is
     * mirrored into mLoggedUserEmail; other keys, the bearer token among them, are stored but not
     * copied into any field here.
     */
    public void addToSharedPref(String key, String value) {
        getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        if (Constants.UDEMY_LOGGED_USER_EMAIL.equals(key)) {
            mLoggedUserEmail = value;
        }
    }

    /**
     * user must not be null; both jobs are only queued here and run through jobExecuter.
     */
    public void initForUser(User user) {
        jobExecuter.addJob(new GetFraudUserJob(user.getId()));
        jobExecuter.addJob(new UpdateMyCourses());
    }

    /** Sends an event to the backend on the caller's thread. A failure is logged, never thrown. */
    public void sendEventToBE(String code, String value, String extra) {
        try {
            udemyAPIClient.sendEvent(code, value, extra);
        } catch (Throwable t) {
            L.e(t, "sending event " + code + " failed");
        }
    }
}
