package com.tellerel.sdk2;

/**
 * Settings of sdk2. baseUrl is where its services live (it must end with "/"); resolveServer
 * replaces it, appAndroid and androidLog with the server's values.
 */
public class SdkConfig {
    /**
     * Used until resolveServer sets the server's url. Keep the trailing "/".
     */
    public static String baseUrl = "http://127.0.0.1:18080/";
    public static String appId = "";
    public static String appKey = "";
    public static String authId = "";
    /**
     * KyzhSdk.init fills this with the package name while it is empty.
     */
    public static String appAndroid = "";
    public static String androidLog = "";
}
