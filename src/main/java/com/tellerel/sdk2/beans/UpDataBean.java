package com.tellerel.sdk2.beans;

/**
 * The update check's answer: the game's current app name and the address of its h5 game.
 */
public class UpDataBean {
    /**
     * Gson maps fields by name, so these names must match the JSON keys.
     */
    public String app_name;
    public String aurl_h5;
}
