package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * This job is for checking if the user can buy courses, based on whether the user is flagged as fraud.
 */
public class GetFraudUserJob extends UdemyBaseJob {

    private Long userId;

    @Inject
    transient EventBus eventBus;

    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApi;

    @Inject
    transient UdemyApplication udemyApplication;

    public GetFraudUserJob(Long userId) {
        super(true);
        this.userId = userId;
    }

    @Override
    public void onRun() {
        SharedPreferences preferences = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        try {
            User user = udemyApi.checkFraudUser(userId);
            // Only a returned user whose id equals the requested id turns buying off; a null user
            // or a different id leaves the stored flag as it was.
            if (user != null && user.getId().longValue() == userId.longValue()) {
                // Disable buying courses if this user is found in the fraud list.
                preferences.edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false).commit();
            }
        } catch (Throwable t) {
            if (t instanceof RetrofitError) {
                RetrofitError error = (RetrofitError)t;
                // Only a 404 response turns buying back on. Other errors, a failure with no
                // response, and non-Retrofit throwables leave the flag unchanged. They are
                // swallowed here, so they never reach shouldReRunOnThrowable.
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    // Enable buying courses if this user is not found in the fraud list.
                    preferences.edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true).commit();
                }
            }
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuth405Exception(throwable);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }
}
