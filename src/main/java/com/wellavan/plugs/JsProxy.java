/*
 * Bridges page script to the native SDK: each method marked @JavascriptInterface can be called
 * from the page in the X5WebView. Most of them forward to the SDK object looked up through
 * SDKFactory.GetSDK() on every call, while IsInit and LoadOver go to the SDKMgs singleton instead.
 * The only state held here is the web view and a first-login flag; the view supplies a Context and
 * the pixels for screenshots, and the flag turns the first Login() into a permission request.
 * Results reach the page only as String, int or boolean return values, and Pay always returns
 * null.
 */
package com.wellavan.plugs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.fenvoria.utils.AndroidUtil;
import com.wellavan.tools.DeviceInfo;
import com.wellavan.tools.Logger;
import com.wellavan.tools.PlatformUtil;
import com.wellavan.x5yx.X5WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsProxy implements JsInterface {
    private static final String TAG = "JsProxy";
    /**
     * Stays true until the first no-argument Login call. Nothing in this class sets it back, so
     * Login() asks for permission at most once per JsProxy instance.
     */
    private boolean firstLogin = true;

    /**
     * The view is kept for its Context and for drawing its content in captureScreen. It is not
     * checked for null here.
     */
    public JsProxy(X5WebView webView) {
        this.webView = webView;
    }

    X5WebView webView;

    @JavascriptInterface
    public String GetAppName() {
        return SDKFactory.GetSDK().GetAppName();
    }

    @JavascriptInterface
    public String GetAppVersionName() {
        return SDKFactory.GetSDK().GetAppVersionName();
    }

    @JavascriptInterface
    public int GetAppVersionCode() {
        return SDKFactory.GetSDK().GetAppVersionCode();
    }

    //获取联网状态
    @JavascriptInterface
    public String GetNetworkType() {
        return SDKFactory.GetSDK().GetNetworkType();
    }

    @JavascriptInterface
    public String GetIP() {
        return SDKFactory.GetSDK().GetIP();
    }

    @JavascriptInterface
    public String GetDeviceId() {
        return SDKFactory.GetSDK().GetDeviceId();
    }

    @JavascriptInterface
    public String GetChannelId() {
        return SDKFactory.GetSDK().GetChannelId();
    }

    @JavascriptInterface
    public String GetCmbiChannelId() {
        return SDKFactory.GetSDK().GetCmbiChannelId();
    }

    @JavascriptInterface
    public int GetSDKVersionCode() {
        return SDKFactory.GetSDK().GetSDKVersionCode();
    }

    @JavascriptInterface
    public String GetAppId() {
        return SDKFactory.GetSDK().GetAppId();
    }

    @JavascriptInterface
    public String GetAppKey() {
        return SDKFactory.GetSDK().GetAppKey();
    }

    @JavascriptInterface
    public String GetAppSecret() {
        return SDKFactory.GetSDK().GetAppSecret();
    }

    @JavascriptInterface
    public String GetChannelVersion() {
        return SDKFactory.GetSDK().GetChannelVersion();
    }


    @JavascriptInterface
    public String GetAppPackageName() {
        return SDKFactory.GetSDK().GetAppPackageName();
    }

    @JavascriptInterface
    public String GetSDKVersionName() {
        return SDKFactory.GetSDK().GetSDKVersionName();
    }

    //----------------- init -------------//
    @JavascriptInterface
    public void InitSDK() {
        SDKFactory.GetSDK().InitSDK();
    }

    /**
     * Both InitSDK overloads forward unchanged, and this one passes the string to the SDK without
     * parsing it here.
     */
    @JavascriptInterface
    public void InitSDK(final String json) {
        SDKFactory.GetSDK().InitSDK(json);
    }

    /**
     * The JSON argument is ignored and the call goes straight to the SDK login. This skips the
     * first-call permission step that Login() performs.
     */
    @JavascriptInterface
    public void Login(final String json) {
        SDKFactory.GetSDK().Login();
    }

    /**
     * The first call asks the SDK for permissions instead of logging in, and every later call logs
     * in. For example, the first Login() triggers getPermission() and the second triggers Login().
     */
    @JavascriptInterface
    public void Login() {
        if (firstLogin) {
            firstLogin = false;
            SDKFactory.GetSDK().getPermission();
        } else {
            SDKFactory.GetSDK().Login();
        }
    }

    /**
     * The JSON argument is ignored, so both Logout overloads make the same SDK call.
     */
    @JavascriptInterface
    public void Logout(final String json) {
        SDKFactory.GetSDK().Logout();
    }

    @JavascriptInterface
    public void Logout() {
        SDKFactory.GetSDK().Logout();
    }

    @JavascriptInterface
    public void SwitchUser() {
        SDKFactory.GetSDK().SwitchUser();
    }

    /**
     * The JSON string is handed on unparsed and the method always returns null, so script gets no
     * result from this call.
     */
    @JavascriptInterface
    public JSONObject Pay(final String json) {
        SDKFactory.GetSDK().Pay(json);
        return null;
    }

    @JavascriptInterface
    public void SubmitInfo(final String json) {
        SDKFactory.GetSDK().SubmitInfo(json);
    }

    //是否初始化
    @JavascriptInterface
    public boolean IsInit() {
        // Not part of JsInterface. It reads the init state from the SDKMgs singleton rather than
        // from the factory SDK.
        return SDKMgs.GetIns().IsInit();
    }

    @JavascriptInterface
    public void Exit() {
        SDKFactory.GetSDK().Exit();
    }

    @JavascriptInterface
    public void ExitGame() {
        SDKFactory.GetSDK().ExitGame();
    }

    //上报游戏动作
    @JavascriptInterface
    public void GamePoint(final String json) {
        SDKFactory.GetSDK().GamePoint(json);
    }

    //加载动画完成
    @JavascriptInterface
    public void LoadOver() {
        // Like IsInit, this goes to SDKMgs rather than to the factory SDK.
        SDKMgs.GetIns().LoadOver();
    }

    @JavascriptInterface
    public void BindPhone(final String json) {
        SDKFactory.GetSDK().BindPhone(json);
    }

    @JavascriptInterface
    public void AuthName(final String json) {
        SDKFactory.GetSDK().AuthName(json);
    }

    @JavascriptInterface
    public boolean IsBindPhone() {
        return SDKFactory.GetSDK().IsBindPhone();
    }

    @JavascriptInterface
    public boolean IsAuthName() {
        return SDKFactory.GetSDK().IsAuthName();
    }

    @JavascriptInterface
    public void Share(final String json) {
        SDKFactory.GetSDK().Share(json);
    }

    @JavascriptInterface
    public void UserCenter() {
        SDKFactory.GetSDK().UserCenter();
    }

    @JavascriptInterface
    public void ServiceCenter() {
        SDKFactory.GetSDK().ServiceCenter();
    }

    @JavascriptInterface
    public boolean HasFile(String path) {
        return SDKFactory.GetSDK().HasFile(path);
    }

    @JavascriptInterface
    public String GetFilePath(String path) {
        return SDKFactory.GetSDK().GetFilePath(path);
    }

    @JavascriptInterface
    public void Log(String msg) {
        SDKFactory.GetSDK().Log(msg);
    }

    @JavascriptInterface
    public void SetURL(String url) {
        SDKFactory.GetSDK().SetURL(url);
    }

    @JavascriptInterface
    public void CleanCache() {
        SDKFactory.GetSDK().CleanCache();
    }

    @JavascriptInterface
    public String GetMetaData(String key) {
        return SDKFactory.GetSDK().GetMetaData(key);
    }

    /* ****************************
     * 获取刘海属性，JS 回调
     */
    @JavascriptInterface
    public String GetCutout() {
        // Builds a four-key JSON object from the DeviceInfo singleton. If building it throws, the
        // stack trace is printed and the page receives "{}" instead.
        try {
            JSONObject cutout = new JSONObject();
            cutout.put("isCutout", DeviceInfo.getInstance().isCutout);
            cutout.put("cutoutSize", DeviceInfo.getInstance().cutoutSize);
            cutout.put("screenSizeW", DeviceInfo.getInstance().screenSizeW);
            cutout.put("screenSizeH", DeviceInfo.getInstance().screenSizeH);
            return cutout.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    //获取机型 IMEI 等设备信息
    @JavascriptInterface
    public String getMobileInfo() {
        // Gathers brand, model, network type, device id, Android id, OAID and MAC into one JSON
        // string. Any exception is logged and "" is returned, which differs from the "{}" that
        // GetCutout falls back to.
        try {
            String deviceBrand = AndroidUtil.getDeviceBrand();
            String systemModel = AndroidUtil.getSystemModel();
            String networkType = AndroidUtil.getNetworkType(webView.getContext());
            String deviceId = GetDeviceId();
            String androidId = Settings.System.getString(
                    webView.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String oaid = DeviceInfo.getInstance().oaid;
            String macAddress = AndroidUtil.getMacAddress();
            // When the SDK gives no device id (null or empty), the Android id is sent under the
            // imei key instead, so imei and androidId can then hold the same value.
            deviceId = (deviceId == null || deviceId.length() == 0) ? androidId : deviceId;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("deviceBrand", deviceBrand);
            params.put("systemModel", systemModel);
            params.put("networkType", networkType);
            params.put("imei", deviceId);
            params.put("androidId", androidId);
            params.put("oaid", oaid);
            params.put("mac", macAddress);
            JSONObject mobileInfo = new JSONObject(params);
            Logger.d(TAG, "JS call getMobileInfo:" + mobileInfo.toString());
            return mobileInfo.toString();
        } catch (Exception e) {
            Logger.d(TAG, "e:" + e.getMessage());
        }
        return "";
    }

    /**
     * Draws the web view into its drawing cache and saves it as a JPEG at quality 90 in the root
     * of external storage. The file is named from the app name and a 14-digit yyyyMMddHHmmss
     * timestamp. Returns true only after the file is written, a toast is shown and a media-scan
     * broadcast is sent. Returns false if the cache is null or if any step throws, and the error
     * is logged.
     */
    @JavascriptInterface
    public boolean captureScreen() {
        Logger.e("JS call captureScreen");
        webView.setDrawingCacheEnabled(true);

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap cache = webView.getDrawingCache();
        // Bitmap.createBitmap copies the cached image into a separate bitmap, so the saved picture
        // is kept apart from the view's cache, which the view can rebuild.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (null != bitmap) {
            try {
                // 图片文件路径
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String path = Environment.getExternalStorageDirectory()
                        .getPath()
                        + File.separator
                        + PlatformUtil.GetAppName()
                        + "_"
                        + sdf.format(d)
                        + ".jpg";
                Logger.e("截图文件名：" + path);
                File file = new File(path);
                // try-with-resources closes the stream even if compress or flush throws. That
                // exception then lands in the outer catch and the method returns false.
                try (FileOutputStream os = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                }
                Toast.makeText(this.webView.getContext(), "游戏账号已生成截图，请在相册中查看！", Toast.LENGTH_LONG).show();
                // The media-scanner broadcast asks the system to index the new file so it shows up
                // in the gallery, as the toast tells the user.
                this.webView.getContext().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + path)));
                return true;
            } catch (Exception e) {
                Logger.e("截图错误：" + e.getMessage());
            }
        }
        return false;
    }
}
