package com.veltaren.android.dao.model;

/** The token that a login call answers with. */
public class AccessToken {
    private String token;

    public String getToken() {
        return token;
    }
}
