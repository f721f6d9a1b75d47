// Stand-in for the Facebook Android SDK's com.facebook.model.GraphUser: the signed-in user's or a
// friend's id, name and email (the email may be null).
package com.facebook.model;

public class GraphUser {

    private final String id;
    private final String name;
    private final String email;

    public GraphUser(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
