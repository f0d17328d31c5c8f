package com.pelmetia.sdk.core.model;

/**
 * The signed-in SY user the SDK hands back, e.g. after switching accounts.
 */
public class SYUserInfo {
    /**
     * Null until set; it is the only value this object carries.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
