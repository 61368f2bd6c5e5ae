/*
 * Holds a user's id and email, which UserDao stores as the _id key and the EMAIL column of the
 * USER table.
 */
package com.veltaren.android.dao.model;

public class User {

    private Long id;
    private String email;

    public User() {
    }

    public User(Long id, String email) {
        this.id = id;
        this.email = email;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
