package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * This job gets and stores the information about the logged in user from API
 */
public class SendUpdateLoggedInUserJob extends UdemyBaseJob {

    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;

    @Inject
    transient UdemyApplication udemyApplication;

    public SendUpdateLoggedInUserJob() {
        super(false);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Get the logged in user information from me
        User loggedInUser = apiClient.getMe();

        // Add the logged in user email to the shared preferences
        if (StringUtils.isNotBlank(loggedInUser.getEmail())) {
            // A blank email is not stored, so any earlier stored value stays.
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, loggedInUser.getEmail());
        }

        // Add the logged in user SSO (for UserVoice) to the shared preferences
        String loggedInUserSSO = apiClient.postUserVoiceSSO();
        // If getMe throws, this SSO request is never made. A blank SSO is not stored.
        if (StringUtils.isNotBlank(loggedInUserSSO)) {
            udemyApplication
                    .addToSharedPref(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, loggedInUserSSO);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any failure reruns the whole job, including the getMe call, even when only the SSO step
        // failed.
        return true;
    }
}
