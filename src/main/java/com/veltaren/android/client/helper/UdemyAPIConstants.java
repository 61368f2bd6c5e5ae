package com.veltaren.android.client.helper;

public class UdemyAPIConstants {
    /** System property that points the API client at another server, for example a local one. */
    public static final String API_URL_PROPERTY = "veltaren.api.url";

    /** The session token of the logged in user, sent as "Authorization: Bearer" when not blank. */
    public static String bearerToken;

    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, "https://www.veltaren.com/api-2.0");
    }
}
