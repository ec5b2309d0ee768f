package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * A member of the store: the owner or a staff member (店员), as the server lists them.
 */
public class StoreMemberBean implements Serializable {

    private String userId;
    private String screenName;
    private String name;
    private String userRole;
    private String comments;

    public String getUserId() {
        return userId;
    }

    /** The member's phone, which is the account it signs in with. */
    public String getScreenName() {
        return screenName;
    }

    public String getName() {
        return name;
    }

    /** "owner" or "assistant". */
    public String getUserRole() {
        return userRole;
    }

    public String getComments() {
        return comments;
    }
}
