/*
 * Declares the backend's REST calls as a Retrofit interface and builds an implementation of it.
 * createClient returns a client whose interceptor reads UdemyAPIConstants.bearerToken on every
 * request, so a token set or cleared later takes effect without rebuilding the client.
 * Form-encoded calls send their @Field values as the request body. @Path values fill the braces in
 * the URL, and @Query values are appended to it.
 */
package com.veltaren.android.client;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.dao.model.User;

import org.apache.commons.lang3.StringUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class UdemyAPI {

    /** Synchronous calls: each throws a RetrofitError on failure. */
    public interface UdemyAPIClient {
        /**
         * The login calls need no bearer token, because the interceptor leaves the header out
         * while UdemyAPIConstants.bearerToken is blank.
         */
        @FormUrlEncoded @POST("/auth/token")
        AccessToken getAccessToken(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded @POST("/auth/facebook")
        AccessToken getAccessTokenFromFacebookToken(@Field("token") String token);

        @FormUrlEncoded @POST("/auth/google")
        AccessToken getAccessTokenFromGooglePlusToken(@Field("token") String token, @Field("client_id") String clientId);

        @FormUrlEncoded @POST("/users")
        User signup(@Field("fullname") String fullname, @Field("email") String email,
                    @Field("password") String password, @Field("time_zone") String timeZone);

        @GET("/users/me")
        User getMe();

        @POST("/users/me/uservoice-sso")
        String postUserVoiceSSO();

        @GET("/fraud-users/{id}")
        User checkFraudUser(@Path("id") Long userId);

        /**
         * Same path as getMyCourses plus page_size; for example, page_size=5 asks the server for
         * at most five courses in the page.
         */
        @GET("/users/me/courses")
        MyCoursesRequest prefetchMyCourses(@Query("page_size") int pageSize);

        @GET("/users/me/courses")
        MyCoursesRequest getMyCourses();

        @GET("/courses/{id}")
        Course getCourseDetails(@Path("id") Long courseId);

        /**
         * completed is form-encoded as the text true or false.
         */
        @FormUrlEncoded @POST("/lectures/{id}/completion")
        Response markLectureComplete(@Path("id") Long lectureId, @Field("completed") boolean completed);

        @FormUrlEncoded @POST("/events")
        Response sendEvent(@Field("code") String code, @Field("value") String value, @Field("extra") String extra);
    }

    /**
     * Each call builds a new RestAdapter, so the returned client is meant to be kept; the module
     * does this by providing it as a singleton.
     */
    public static UdemyAPIClient createClient(String endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Checked per request: for example, the token abc gives the header value
                        // "Bearer abc", while a null or blank token sends no header at all.
                        if (StringUtils.isNotBlank(UdemyAPIConstants.bearerToken)) {
                            request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
                        }
                    }
                })
                .build()
                .create(UdemyAPIClient.class);
    }
}
