package com.tellerel.sdk2.beans;

/**
 * The server lookup's answer; code 1 means url, app_android and android_log are set.
 */
public class Author {
    /**
     * Read url, app_android and android_log only when code is 1.
     */
    public int code;
    public String url;
    public String app_android;
    public String android_log;
}
