/*
 * Builds the single channel adapter at application start, using reflection on a class name taken
 * from manifest meta-data, and keeps it in a static field that GetSDK returns.
 */
package com.wellavan.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wellavan.tools.Logger;

public class SDKFactory {

    private static SDKBase sdk;

    /**
     * Loads the adapter named by the "fjwl_channel_name" manifest meta-data. For example, a value
     * of abc loads com.wellavan.abc.AdapterFactory.
     */
    public static void Init(Application env) {
        // Starts empty so the failure log still prints when the error happens before the name is
        // built.
        String channelAdapterName = "";
        try {
            ApplicationInfo appInfo = null;
            // 应用包名拿到
            String packageName = env.getPackageName();
            PackageManager packageManager = env.getPackageManager();
            // 获取到应用所有的信息，将meta-data一块拿到
            appInfo = packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            // 从大量信息中得到meta-data
            String metaData = appInfo.metaData.getString("fjwl_channel_name");

            channelAdapterName = "com.wellavan." + metaData + ".AdapterFactory";
            Logger.e("channelAdapterName=" + channelAdapterName);
            Class<?> factoryClass = Class.forName(channelAdapterName);
            // newInstance needs an accessible no-argument constructor, and the cast fails unless
            // the class extends SDKBase.
            sdk = (SDKBase) factoryClass.newInstance();
        } catch (Exception e) {
            Logger.e("channelAdapterName=" + channelAdapterName + "不存在！");
            e.printStackTrace();
        }
    }

    public static SDKBase GetSDK() {
        return sdk;
    }

}
