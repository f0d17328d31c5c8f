/*
 * Process-wide receiver for connectivity broadcasts, registered by GameApplication. It keeps
 * WebUtil.HasNetwork up to date and tracks whether mobile, wifi, both or neither are connected. A
 * change from a connected state to none opens the network settings through NetworkUtils, using the
 * stored app and BaseActivity.main.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.WebUtil;

public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * Created lazily by getInstance; GameApplication registers this same object.
     */
    private static NetworkStatusReceiver instance;

    public static NetworkStatusReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusReceiver();
        }
        return instance;
    }

    /**
     * Set by GameApplication before registration and used only when opening settings.
     */
    public Application app;

    public enum NetWorkStatus {
        //无网络，wifi，移动网络
        NONE, WIFI, MOBILE, ALL
    }

    ;
    /**
     * Starts as ALL, so the first broadcast with no connection counts as a change and opens
     * settings.
     */
    NetWorkStatus status = NetWorkStatus.ALL;

    @Override
    public void onReceive(Context context, Intent intent) {
        //得到网络连接信息
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A network type the device lacks, such as mobile on a wifi-only tablet, counts as not
        // connected; with neither type, broadcasts are ignored and HasNetwork stays as it was.
        if (mobile == null && wifi == null)
            return;
        boolean mobileConnected = mobile != null && mobile.isConnected();
        boolean wifiConnected = wifi != null && wifi.isConnected();
        // Assumed true here and cleared only in the no-connection branch below.
        WebUtil.HasNetwork = true;
        if (mobileConnected || wifiConnected) {
            if (mobileConnected && wifiConnected) {
                // ALL means both mobile and wifi are connected at once.
                status = NetWorkStatus.ALL;
            } else {
                if (mobileConnected) {
                    status = NetWorkStatus.MOBILE;
                    Logger.w("仅移动网络可用");
                } else {
                    status = NetWorkStatus.WIFI;
                    Logger.w("Wifi网络可用");
                }
            }
        } else {
            NetWorkStatus oldStatus = status;
            status = NetWorkStatus.NONE;
            Logger.w("网络不可以用");
            WebUtil.HasNetwork = false;
            // Only the change into NONE opens settings; repeated offline broadcasts do not.
            if (oldStatus != status) {
                NetworkUtils.OpenSetting(app, BaseActivity.main);
            }
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
