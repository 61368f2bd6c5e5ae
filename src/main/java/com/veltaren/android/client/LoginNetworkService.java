/*
 * Signs a user in by exchanging an email and password, a Facebook token or a Google+ token for an
 * access token through the injected API client. saveToken then stores the bearer token in the
 * private "UserInfo" preferences and in UdemyAPIConstants.bearerToken, and only after that calls
 * getMe. getMe fetches the current user and copies it to several places: SQLite through UserModel,
 * the user id and a buy flag in the same preferences, the application object, the email and the
 * postUserVoiceSSO result, Mixpanel identification, and a login event sent to the backend. signup
 * only registers the account and stores no token.
 */
package com.veltaren.android.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;

import java.security.InvalidParameterException;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

/**
 * It is a singleton.
 */

@Singleton
public class LoginNetworkService {
    /**
     * Field injection happens after the constructor returns, so the constructor cannot use this or
     * the other injected fields; it uses only the app passed in.
     */
    @Inject
    UdemyAPI.UdemyAPIClient udemyAPIClient;

    @Inject
    UdemyApplication udemyApplication;

    @Inject
    UserModel userModel;

    /**
     * The application context is kept instead of an activity, and is used to open the "UserInfo"
     * preferences in saveToken and getMe.
     */
    private Context context;

    @Inject
    LoginNetworkService(UdemyApplication app) {
        context = app.getApplicationContext();
    }

    /**
     * Returns true only when the token was fetched, saved and the profile loaded. Any failure,
     * including a null token from the API, is rethrown to the caller rather than turned into
     * false.
     */
    public boolean login(String email, String password) throws Throwable {
        try {
            // get the access token from API.
            AccessToken tokenObject = udemyAPIClient.getAccessToken(email, password);

            saveToken(tokenObject);
            return true;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Unlike login, any failure is logged and reported as false, so the caller never sees the
     * exception.
     */
    public boolean loginWithFacebook(String token) {
        boolean retVal = false;
        try {
            // get the access token from API.
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromFacebookToken(token);
            saveToken(tokenObject);
            retVal = true;

        } catch (Throwable e) {
            L.e(e);
        }

        return retVal;
    }

    /**
     * Failures, including getBytes rejecting the charset, are logged and reported as false, as in
     * loginWithFacebook.
     */
    public boolean loginWithGooglePlus(String token) {
        boolean retVal = false;
        try {
            // the client id is sent Base64 encoded
            String clientId = Base64.encodeToString(
                    udemyApplication
                            .getString(R.string.udemy_gp_client_id)
                            .getBytes("UTF-8"), Base64.DEFAULT);

            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromGooglePlusToken(token, clientId);
            saveToken(tokenObject);
            retVal = true;

        } catch (Throwable e) {
            L.e(e);
        }

        return retVal;
    }

    /**
     * A null token is rejected before anything is written, so a failed exchange leaves the stored
     * token as it was. If getMe throws afterwards, the token stays saved and the exception reaches
     * the login caller.
     */
    private void saveToken(AccessToken tokenObject) throws Throwable {
        if (tokenObject == null) {
            throw new InvalidParameterException("AccessToken object should not be null");
        }
        // save to preferences
        final SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Editor editor = settings.edit();

        editor.putString(Constants.BEARER_TOKEN, tokenObject.getToken());
        editor.commit();

        // set the access token in api as application session variable.
        UdemyAPIConstants.bearerToken = tokenObject.getToken();
        getMe();
    }


    /**
     * Sends the device's default time zone id, for example "Europe/Berlin", with the account
     * details. Errors propagate; otherwise the method returns true without logging the user in.
     */
    public Boolean signup(String fullname, String email, String password) throws Throwable {
        try {
            udemyAPIClient.signup(fullname, email, password, TimeZone.getDefault().getID());
        } catch (Throwable t) {
            throw t;
        }
        return true;
    }

    /**
     * getId is unboxed by putLong and dereferenced again for the login event, so a user without an
     * id throws partway through, after saveUser has already run.
     */
    public User getMe() throws Throwable {
        try {
            User user = udemyAPIClient.getMe();
            // sync user on sqlite
            userModel.saveUser(user);

            // save userId to preferences
            final SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            Editor editor = settings.edit();
            editor.putLong(Constants.LOGGED_IN_USER_ID, user.getId());
            // Set to true for every user that reaches this point, whatever the profile contains.
            editor.putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true);
            editor.commit();
            // and save logged in user to application-level shared app variable.
            udemyApplication.setLoggedInUser(user);

            // store user email
            if (StringUtils.isNotBlank(user.getEmail())) {
                udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, user.getEmail());
            }

            String uservoiceSso = udemyAPIClient.postUserVoiceSSO();
            if (StringUtils.isNotBlank(uservoiceSso)) {
                udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, uservoiceSso);
            }

            // Reads getLoggedInUser, which setLoggedInUser has just set, so this call must stay
            // after it.
            MixpanelHelper.identifyUser(udemyApplication.mLoggedUserEmail, udemyApplication.getLoggedInUser());

            // refresh instance user dependent classes
            udemyApplication.initForUser(user);
            this.udemyApplication.sendEventToBE(Constants.UM_EVENT_USER_LOGIN, user.getId().toString(), null);
            return user;
        } catch (Throwable t) {
            throw t;
        }
    }
}
