/*
 * Application-level setup that MyApplication forwards here. attachBaseContext creates the SDK
 * through SDKFactory.Init and runs before the other methods. onCreate then sets the log mode, lets
 * the SDK stop further setup, registers the shared NetworkStatusReceiver, starts the X5 core and
 * sets the hidden-API warning flag. Configuration and terminate events go straight to the SDK.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class GameApplication {
    Application app;
    /**
     * Static switch read by initX5WebViewCore; setting it to false before onCreate skips X5 setup.
     */
    public static boolean initX5 = true;
    public GameApplication(Application app)
    {
        this.app=app;
    }
    public void onCreate()
    {
        // Set first so that all logging afterwards follows the app's debuggable flag.
        Logger.IsDebug=isInDebug(app);
        // When the SDK's InitApplication returns false, no receiver, X5 core or warning flag is
        // set up.
        if (!SDKFactory.GetSDK().InitApplication(app))
            return;

        // 注册网络切换监听
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver needs the application to open settings, so it is given before registration.
        NetworkStatusReceiver.getInstance().app = app;
        app.registerReceiver(NetworkStatusReceiver.getInstance(), intentFilter);

        initX5WebViewCore();

        closeAndroidPDialog();
    }
    public void attachBaseContext(Context base) {

        // The application attaches its context before onCreate, so the SDK is created here before
        // any GetSDK call in this class.
        SDKFactory.Init(app);
        SDKFactory.GetSDK().AppAttachBaseContext(app, base);
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        SDKFactory.GetSDK().AppOnConfigurationChanged(app, newConfig);
    }
    public void onTerminate()
    {
        SDKFactory.GetSDK().AppOnTerminate(app);
    }

    // 初始化腾讯X5内核
    public void initX5WebViewCore() {
        // Returns early when initX5 is false, before any TBS settings or core initialization.
        if (!initX5)
            return;
        // These TBS settings are passed before initX5Environment so the core loads with them.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_private_classloader", true);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Logger.e(" onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.e(" onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(app.getApplicationContext(), cb);
    }

    // 判断当前应用是否是debug状态
    public static boolean isInDebug(Context ctx) {
        boolean debug=false;
        try
        {
            // Reads the FLAG_DEBUGGABLE bit from the application info; any exception leaves the
            // result false.
            debug=(ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        catch (Exception exp)
        {
            Logger.e("GameApplication isInDebug error!");
        }
        Logger.e("Debug:"+debug);
        return debug;
    }

    /**
     * 适配android P弹窗
     */
    private static void closeAndroidPDialog() {
        try {
            // The first block only makes a private constructor accessible. The second marks the
            // hidden-API warning as already shown on the current ActivityThread, so that warning
            // dialog is not displayed. A failure in either block is logged and skipped.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
