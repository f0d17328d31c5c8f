/*
 * Declares the calls a web page can make into the host app: app, channel and device queries, SDK
 * start-up, login and logout, payment, info submission, file lookups and account screens. Several
 * actions come as a pair, one taking a JSON string and one taking nothing. JsProxy implements each
 * one, mostly by handing the call on.
 */
package com.wellavan.plugs;

import org.json.JSONObject;

public interface JsInterface {

    void Exit();

    void SetURL(String url);

    void CleanCache();

    String GetMetaData(String key);

    String GetChannelId();

    String GetCmbiChannelId();

    int GetSDKVersionCode();

    String GetSDKVersionName();

    String GetAppPackageName();

    String GetAppName();

    String GetAppVersionName();

    int GetAppVersionCode();

    String GetAppId();

    String GetAppSecret();

    String GetAppKey();

    String GetChannelVersion();

    //获取联网状态
    String GetNetworkType();

    String GetIP();

    String GetDeviceId();

    //----------------- init -------------//
    void InitSDK(final String json);

    /**
     * No-argument form of InitSDK; the shown implementation forwards each overload to its matching
     * SDK call.
     */
    void InitSDK();

    void Log(String msg);

    //-------------------login-------------//
    void Login(final String json);

    void Login();

    void Logout(final String json);

    void Logout();

    void SwitchUser();

    boolean IsAuthName();

    boolean IsBindPhone();

    //-------------- pay ----------------//
    JSONObject Pay(final String json);

    /**
     * 获取文件是否存在
     *
     * @param path 文件路径
     * @return 文件是否存在
     */
    boolean HasFile(String path);

    String GetFilePath(String path);

    void SubmitInfo(final String json);

    void Share(final String json);

    void AuthName(final String json);

    void BindPhone(final String json);

    void UserCenter();

    void LoadOver();

    void ServiceCenter();

    void GamePoint(final String json);

    void ExitGame();
}
