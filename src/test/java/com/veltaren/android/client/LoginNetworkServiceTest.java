/*
 * Tests LoginNetworkService against the seeded server: password, Facebook and Google logins,
 * signup, and getMe with a session that is set directly. A login counts as successful when the
 * bearer token is stored and the profile appears in preferences, the USER table, the application
 * object, Mixpanel's distinct id and the server's events. The test also waits for any bus event
 * from the queued course sync.
 */
package com.veltaren.android.client;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veltaren.android.ApiTestSupport;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.MixpanelHelper;

import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

import retrofit.RetrofitError;

import static org.junit.Assert.*;

public class LoginNetworkServiceTest extends ApiTestSupport {

    private LoginNetworkService service() {
        return app.get(LoginNetworkService.class);
    }

    private void assertLoggedIn(long userId, String email) throws Exception {
        // The token written to preferences must be the same one now held in UdemyAPIConstants.
        assertEquals(UdemyAPIConstants.bearerToken, userInfo().getString(Constants.BEARER_TOKEN, null));
        assertProfileStored(userId, email);
        // the course sync that login queues has run
        waitFor(() -> !events.isEmpty());
    }

    /** What getMe stores and sends for the user. */
    private void assertProfileStored(long userId, String email) {
        assertEquals(userId, userInfo().getLong(Constants.LOGGED_IN_USER_ID, 0));
        assertEquals(email, userInfo().getString(Constants.UDEMY_LOGGED_USER_EMAIL, null));
        // Only checks that an SSO value was stored and is not blank; its content is not checked.
        assertFalse(userInfo().getString(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, "").isBlank());
        // The email is put into the SQL text as it is, so it must contain no quote.
        assertEquals(1, queryLong("SELECT COUNT(*) FROM USER WHERE _id = " + userId + " AND EMAIL = '" + email + "'"));
        assertEquals(userId, (long) app.getLoggedInUser().getId());
        assertEquals("" + userId, MixpanelAPI.getInstance(app, MixpanelHelper.MIXPANEL_TOKEN).getDistinctId());
        // Map.equals needs exactly these three keys. An event the app sent with an extra parameter
        // would not match.
        assertTrue(server.events.contains(Map.of("code", "7001", "value", "" + userId, "user_id", "" + userId)));
    }

    @Test
    public void loginStoresSessionAndProfile() throws Throwable {
        try {
            // A wrong password makes login throw a RetrofitError with status 401 rather than
            // return false.
            service().login("ada@example.com", "wrong");
            fail();
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
        }
        // The failed login must have stored no token.
        assertFalse(userInfo().contains(Constants.BEARER_TOKEN));
        assertTrue(service().login("ada@example.com", "ada-secret"));
        assertLoggedIn(1, "ada@example.com");
        // User 1 is not fraud-listed, and the flag must be true after login.
        assertTrue(userInfo().getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false));
    }

    @Test
    public void loginWithFacebookToken() throws Exception {
        // An unknown social token gives false instead of an exception, unlike the password login.
        assertFalse(service().loginWithFacebook("unknown-token"));
        assertTrue(service().loginWithFacebook("fb-token-ada"));
        assertLoggedIn(1, "ada@example.com");
    }

    @Test
    public void loginWithGoogleTokenSendsTheClientId() throws Exception {
        // Success here also depends on the service sending the client id that the server checks.
        assertFalse(service().loginWithGooglePlus("unknown-token"));
        assertTrue(service().loginWithGooglePlus("google-token-ada"));
        assertLoggedIn(1, "ada@example.com");
    }

    @Test
    public void signupAddsAUserThatCanLogIn() throws Throwable {
        // Signup sends the device's default time zone id, and the server keeps it for the new
        // user.
        assertTrue(service().signup("Di Reyes", "di@example.com", "di-secret"));
        assertEquals(TimeZone.getDefault().getID(), server.findUser("di@example.com").timeZone);
        assertTrue(service().login("di@example.com", "di-secret"));
        // The sync queued by this login must run before the test ends.
        waitFor(() -> !events.isEmpty());
        try {
            // Signing up again with an email that is already taken gives a RetrofitError with
            // status 400.
            service().signup("Ada Again", "ada@example.com", "other");
            fail();
        } catch (RetrofitError e) {
            assertEquals(400, e.getResponse().getStatus());
        }
    }

    @Test
    public void getMeStoresTheProfileAndQueuesTheUserJobs() throws Throwable {
        // Sets a token for user 2 with no login, so only getMe can store the profile checked
        // below.
        useSessionOf("bo");
        assertEquals(2L, (long) service().getMe().getId());
        assertProfileStored(2, "bo@example.com");
        // the fraud check turns buying off for this fraud-listed user, and my courses sync
        waitFor(() -> !userInfo().getBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true));
        waitFor(() -> !events.isEmpty());
    }
}
