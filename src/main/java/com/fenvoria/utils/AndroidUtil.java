/*
 * Static helpers with no state: brand and model come straight from Build, the network type from
 * the connectivity service, and the MAC address from the network interface list, the only lookup
 * that catches errors and falls back to "".
 */
package com.fenvoria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts reported to the backend and to the page.
 */
public class AndroidUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * "WIFI", "MOBILE" or "OTHER", "NONE" when nothing is connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both lead to "NONE" below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Types other than Wi-Fi and mobile, such as ethernet, fall to "OTHER".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    /**
     * MAC address of the wlan0 interface, "" when the device has none or hides it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, in any letter case, is used; the first match
                // returns.
                if (!ni.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A,
                    // 0xFF give "0A:FF:".
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon, giving "0A:FF"; an empty address adds nothing, so it
                // stays "".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
