package com.fenvoria.entity;

/**
 * The user as the channel SDK reported it: its user id and login session token, which the backend
 * checks at login.
 */
public class ChannelUser {
    /**
     * Both values are null until set; Connect.login sends them to the backend as given.
     */
    private String userId;//渠道用户id
    private String token;//渠道登录token

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
