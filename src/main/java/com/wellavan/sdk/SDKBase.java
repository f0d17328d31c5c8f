/*
 * Abstract base for a channel adapter: it implements JsInterface with empty defaults and leaves
 * InitSDK, Login, Logout and HasExit to each subclass. InitInfo must run first, since it stores
 * the BaseActivity, handler and SDKMgs notifier that the login, config, reload, dialog, network
 * and permission methods use. Results go back through the SDKMgs singleton, which turns them into
 * JSON messages for the web page. Pay and SubmitInfo parse a JSON string into the shared RoleInfo
 * and then call the matching hook, so a subclass reads role data inside those hooks.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.wellavan.plugs.JsInterface;
import com.wellavan.plugs.RoleInfo;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.PlatformUtil;
import com.wellavan.tools.WebUtil;
import com.wellavan.x5yx.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKBase implements JsInterface {
    public String gameUrl;
    protected RoleInfo role = new RoleInfo();

    protected BaseActivity activity;
    protected SDKMgs Notifier;
    protected Handler handler;


    /**
     * Reports success through the singleton rather than the Notifier field, so it also works
     * before InitInfo.
     */
    public void initSuccess() {
        SDKMgs.GetIns().DoInit();
    }

    /**
     * Marks init as pending, so that when SDKMgs.LoadOver later sees the page is ready and no init
     * has succeeded, it calls InitSDK again.
     */
    public void initFailed() {
        SDKMgs.GetIns().WaitInit();
    }

    /**
     * Requires InitInfo; the activity is told first, then the three values go into a map that
     * DoLogin copies entry by entry into the "data" object of a doLogin message.
     */
    public void loginSuccess(String uid, String userName, String access_token) {
        activity.onLoginSuccess();
        HashMap<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("username", userName);
        data.put("access_token", access_token);
        Notifier.DoLogin(true, data);
    }

    //提交环境信息
    public void SubmitInfoLog(String sid) {
        Notifier.DoSubmitInfoLog(true, sid);
    }


    /**
     * Reads assets/channel.json as UTF-8 in a single read sized by available(); any read or parse
     * failure yields an empty object, so callers such as GetUrl just see missing keys.
     */
    public JSONObject getConf() {
        JSONObject jo = new JSONObject();
        try {
            InputStream input = activity.getAssets().open("channel.json");
            int length = input.available();
            byte[] buffer = new byte[length];
            input.read(buffer);
            String str = new String(buffer, "UTF-8");

            jo = new JSONObject(str);
            input.close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return jo;
    }

    public void reload() {
        activity.reload();
    }

    public abstract void InitSDK();

    /**
     * The defaults below report no splash, no SDK version and no SDK splash resources; a subclass
     * overrides the ones its channel supplies.
     */
    public boolean HasSplash() {
        return false;
    }

    public int getSplashImageId() {
        return 0;
    }

    public String GetSDKVersionName() {
        return null;
    }

    public int GetSDKVersionCode() {
        return 0;
    }

    public boolean HasSDKSplash() {
        return false;
    }

    public String GetSDKSplashImgName() {
        return null;
    }

    public String GetSDKSplashLayout() {
        return null;
    }

    public abstract void Login();

    public abstract void Logout();

    /**
     * The role is updated before onPay runs, so a subclass can read the order fields from role
     * inside onPay; the parsed object is returned to the caller.
     */
    public JSONObject Pay(final String pInfo) {
        JSONObject ps = role.SetPayUser(pInfo);

        onPay();
        return ps;
    }

    /**
     * Each check is separate and a type that matches none calls no hook; for example "2" calls
     * onSubmitLogin, while "pay" has no numeric alias. role.subType must be non-null after
     * SetSubUser, since equals is called on it.
     */
    public void SubmitInfo(final String roleInfo) {
        role.SetSubUser(roleInfo);

        if (role.subType.equals("login") || role.subType.equals("2"))
            onSubmitLogin();
        if (role.subType.equals("create") || role.subType.equals("1"))
            onSubmitCreateRole();
        if (role.subType.equals("lvUp") || role.subType.equals("3"))
            onSubmitLevelUp();
        if (role.subType.equals("pay"))
            onPayOver();

    }

    /**
     * The positive button has an empty listener, so it only closes the dialog; the neutral button
     * finishes the activity and then ends the process.
     */
    public void Exit() {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏?");
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });
        builder.show();
    }


    /**
     * Ends the process at once, without finishing the activity first.
     */
    public void ExitGame() {
        System.exit(0);
    }

    public abstract boolean HasExit();

    /**
     * Lifecycle hooks from here on do nothing by default apart from logging; a channel subclass
     * overrides the ones its SDK needs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
        Logger.e("触发了onPause");

    }

    public void onResume() {
        Logger.e("触发了onResume");
    }

    public void onResumeX5() {
        Logger.e("触发了onResumeX5");
    }

    public void onPauseX5() {
        Logger.e("触发了onPauseX5");
    }

    public void onRestart() {
        Logger.e("触发了onRestart");
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Returning false tells the caller the key was not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void attachBaseContext(Context base) {
    }


    public void onBackPressed() {
    }

    public void onAttachedToWindow() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public String GetAppName() {
        return PlatformUtil.GetAppName();
    }

    public String GetAppVersionName() {
        return PlatformUtil.GetAppVersionName();
    }

    public int GetAppVersionCode() {
        return PlatformUtil.GetAppVersionCode();
    }

    /**
     * Needs the activity from InitInfo as its context.
     */
    public String GetNetworkType() {
        return NetworkUtils.GetNetworkType(activity);
    }

    public String GetIP() {
        return "";
    }

    public String GetDeviceId() {
        return PlatformUtil.GetDeviceId();
    }

    public String GetAppPackageName() {
        return PlatformUtil.GetPackageName();
    }

    /**
     * Null from these getters means the channel supplies no such value.
     */
    public String GetAppId() {
        return null;
    }

    public String GetAppKey() {
        return null;
    }

    public String GetAppSecret() {
        return null;
    }

    public String GetCmbiChannelId() {
        return null;
    }

    public String GetChannelId() {
        return null;
    }

    public String GetChannelVersion() {
        return null;
    }

    public boolean HasFile(String fname) {
        return FileUtil.HasFile(fname);
    }

    public String GetFilePath(String fname) {
        return FileUtil.GetFilePath(fname);
    }

    public void Log(String txt) {
        Logger.e(txt);
    }

    /**
     * The cast throws ClassCastException unless the activity is a BaseActivity.
     */
    public void InitInfo(Activity act, Handler han) {
        activity = (BaseActivity) act;
        handler = han;
        PlatformUtil.Init(act);
        Notifier = SDKMgs.GetIns();
    }

    /**
     * Only passes the URL to WebUtil; the gameUrl field is left unchanged, so GetUrl still returns
     * its own value.
     */
    public void SetURL(String gameUrl) {
        WebUtil.SetURL(gameUrl);
    }

    public void CleanCache() {
        WebUtil.CleanCache();
    }


    public void getPermission() {
        activity.checkPermission();
    }

    /**
     * Returning true is the default result for application setup.
     */
    public boolean InitApplication(Application env) {
        return true;
    }

    public void AppAttachBaseContext(Application app, Context base) {
    }

    public void AppOnConfigurationChanged(Application env, Configuration newConfig) {
    }

    public void AppOnTerminate(Application env) {
    }

    public String GetMetaData(String key) {
        return PlatformUtil.GetMetaData(key);
    }

    /**
     * 获取需要加载的resourceUrl
     */
    public String GetUrl() {
        // The URL is loaded lazily and cached: with channel.json holding {"gameUrl":"x"}, the
        // first call stores "x" and later calls return it without reading the file. A missing key
        // returns "" without caching, so the next call reads the file again. A value assigned to
        // the public field beforehand takes precedence.
        if (gameUrl == null) {
            try {
                gameUrl = getConf().getString("gameUrl");
            } catch (Exception e) {
                return "";
            }
        }
        return gameUrl;
    }

    /**
     * 支付
     */
    public void onPay() {
        //调取渠道SDK支付
    }

    /**
     * 支付结束
     */
    public void onPayOver() {
        //支付结束调取
    }

    public void onSubmitCreateRole() {
        //调取渠道SDK提交角色信息(创角)
    }

    public void onSubmitLevelUp() {
        //调取渠道SDK提交角色信息（升级）
    }

    public void onSubmitLogin() {
        //调取渠道SDK提交角色信息（登录）
    }


    /**
     * The JsInterface methods below are empty defaults; this LoadOver is separate from
     * SDKMgs.LoadOver.
     */
    @Override
    public void Share(String shareInfo) {

    }

    @Override
    public void UserCenter() {

    }

    @Override
    public void SwitchUser() {

    }

    @Override
    public void ServiceCenter() {

    }

    @Override
    public void GamePoint(String type) {

    }

    @Override
    public void Login(String opt) {

    }

    @Override
    public void Logout(String opt) {

    }

    @Override
    public void InitSDK(String opt) {

    }

    /**
     * False means the channel offers no real-name or phone-binding step.
     */
    @Override
    public boolean IsAuthName() {
        return false;
    }

    @Override
    public void AuthName(String role) {

    }

    @Override
    public boolean IsBindPhone() {
        return false;
    }

    @Override
    public void BindPhone(String role) {

    }

    @Override
    public void LoadOver() {

    }
}
