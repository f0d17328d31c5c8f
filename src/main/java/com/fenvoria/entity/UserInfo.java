package com.fenvoria.entity;

/**
 * The logged-in user as the backend confirmed it at login; the game receives it in
 * LoginNotifier.onSuccess.
 */
public class UserInfo {
    /**
     * Connect.login fills both fields from the body's "uid" and "user_name", and gives "" when a
     * key is missing.
     */
    private String uid;//平台用户id
    private String userName;//平台用户名

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
