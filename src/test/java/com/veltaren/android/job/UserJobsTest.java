/*
 * Runs user jobs through a real JobExecuter and checks what they leave in the UserInfo
 * preferences. It also checks that the application's onCreate restores a stored session and then
 * refreshes the profile in the background.
 */
package com.veltaren.android.job;

import com.veltaren.android.ApiTestSupport;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.helper.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** GetFraudUserJob and SendUpdateLoggedInUserJob, queued through JobExecuter. */
public class UserJobsTest extends ApiTestSupport {

    @Test
    public void fraudListedUserCannotBuyAndOthersCan() throws Exception {
        useSessionOf("ada");
        JobExecuter jobExecuter = new JobExecuter(app);
        // User 2 is fraud-listed, so the flag turns false.
        jobExecuter.addJob(new GetFraudUserJob(2L));
        waitFor(() -> !userInfo().getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true));
        // the server answers 404 for a user who is not fraud-listed
        jobExecuter.addJob(new GetFraudUserJob(1L));
        // The same flag turns back to true for user 1.
        waitFor(() -> userInfo().getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false));
    }

    @Test
    public void startWithAStoredTokenRefreshesTheUser() throws Exception {
        useSessionOf("ada");
        userInfo().edit().putString(Constants.BEARER_TOKEN, UdemyAPIConstants.bearerToken)
                .putString(Constants.UDEMY_LOGGED_USER_EMAIL, "old@example.com").commit();
        String token = UdemyAPIConstants.bearerToken;
        // Cleared so that the assertion below proves onCreate took the token from preferences.
        UdemyAPIConstants.bearerToken = null;

        app.onCreate();
        assertEquals(token, UdemyAPIConstants.bearerToken);
        // The stored email is loaded at once, before the refresh runs.
        assertEquals("old@example.com", app.mLoggedUserEmail);
        // The SSO key is not set before the refresh, so once it appears the stored email below
        // must already be the server's.
        waitFor(() -> userInfo().contains(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO));
        assertEquals("ada@example.com", userInfo().getString(Constants.UDEMY_LOGGED_USER_EMAIL, null));
    }
}
