package com.fenvoria;

import com.fenvoria.entity.UserInfo;

/**
 * Holds the logged-in user for the whole process: set at login and switch account, cleared to
 * null at logout.
 */
public class User {
    private static User instance;
    private UserInfo userInfo;

    public static User getInstance() {
        if (null == instance) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Null before login and after logout.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Null is allowed and means logged out. The object is stored as given, so later changes to
        // it show here.
        this.userInfo = userInfo;
    }
}
