/*
 * Plain holder of five strings, each with a getter and setter; no field is checked or defaulted,
 * so any getter returns null until its setter has run.
 */
package com.fenvoria.entity;

/**
 * One entry of the local user cache kept by UserCacheUtils: a user and the game role last used.
 */
public class UserCache {
    private String userId;
    private String userName;
    private String gameRoleId;
    private String gameRoleName;
    /**
     * Free text; this class imposes no format on it, so readers must parse it themselves.
     */
    private String extraParams;

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the value as given, including null or empty.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
