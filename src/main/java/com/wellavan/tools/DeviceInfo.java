/*
 * Lazily created shared holder of public device fields: a cutout flag and size, screen width and
 * height, and an oaid string.
 */
package com.wellavan.tools;

public class DeviceInfo {

    static private DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo();
        return instance;
    }

    public boolean isCutout = false;
    public int     cutoutSize = 0;
    public int     screenSizeW = 0;
    public int     screenSizeH = 0;
    public String  oaid = "";

}
