/*
 * Sets up the SDK's server and update state. resolveServer fills SdkConfig either from fixed local
 * values or from an auth service response, then reports success through a BooleanListener.
 * checkUpdate compares the installed version code and the server's app name with values kept in
 * SPUtils, and reports success only when the server's app name differs from the stored one,
 * leaving the H5 address in h5Url. getAppVersion supplies the version code as a string.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tellerel.sdk2.beans.Author;
import com.tellerel.sdk2.beans.UpDataBean;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SdkInit {
    /**
     * When true, resolveServer skips the network and reports success at once with fixed values.
     */
    public static boolean useLocalServer = false;


    /**
     * Empty until checkUpdate succeeds, then the server's aurl_h5.
     */
    public static String h5Url = "";

    /**
     * Worked run: first launch stores version and name and reports error; same version and same
     * name report error; a new server name reports success; a new app version clears the name,
     * which is then stored again, so that run reports error.
     */
    public static void checkUpdate(Context context, InitListener listener) {
        String appVersion = getAppVersion(context);
        SPUtils spUtils = new SPUtils(context);
        // Read before the request, so the callback compares against the value stored at call time.
        String storedVersion = spUtils.getString(SPUtils.KYZH_VERSION, "");
        HttpClients.getService().checkGameUpdate(ApiPaths.gameUpdatePath, SdkConfig.appId,
                SdkConfig.appKey, storedVersion).enqueue(new Callback<UpDataBean>() {
            @Override
            public void onResponse(Call<UpDataBean> call, Response<UpDataBean> response) {
                if (response.body() == null) {
                    listener.error();
                    return;
                }
                // A changed app version clears the stored app name and stores the new version.
                if (TextUtils.isEmpty(storedVersion)) {
                    spUtils.putString(SPUtils.KYZH_VERSION, appVersion);
                } else {
                    if (!TextUtils.equals(appVersion, storedVersion)) {
                        spUtils.putString(SPUtils.KYZH_VERSION, appVersion);
                        spUtils.putString(SPUtils.KYZH_APPNAME, "");
                    }
                }
                // Succeeds only when a stored app name differs from the server's.
                String oldAppName = spUtils.getString(SPUtils.KYZH_APPNAME, "");
                if (TextUtils.isEmpty(oldAppName)) {
                    spUtils.putString(SPUtils.KYZH_APPNAME, response.body().app_name);
                } else {
                    if (!TextUtils.equals(oldAppName, response.body().app_name)) {
                        h5Url = response.body().aurl_h5;
                        listener.success();
                        return;
                    }
                }
                listener.error();
            }

            @Override
            public void onFailure(Call<UpDataBean> call, Throwable t) {
                listener.error();
            }
        });
    }


    /**
     * Every network outcome dismisses the loading dialog before calling the listener; the local
     * path calls it synchronously.
     */
    public static void resolveServer(BooleanListener l) {
        if (useLocalServer) {
            SdkConfig.baseUrl = "http://api.sdkhost.example/";

            SdkConfig.appAndroid = "com.example.gameapp";
            DialogUtils.dismissLoadingDialog();
            l.result(true);
            return;
        }
        // 60-second connect, read and write timeouts on a client built for this single request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L,TimeUnit.SECONDS)
                .writeTimeout(60L,TimeUnit.SECONDS)
                .build();
        AuthApi authApi = new Retrofit.Builder()
                .baseUrl("https://db.sdkhost.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AuthApi.class);
        authApi.getAuthor(SdkConfig.authId)
                .enqueue(new Callback<Author>() {
                    @Override
                    public void onResponse(Call<Author> call, Response<Author> response) {
                        DialogUtils.dismissLoadingDialog();
                        if (response.body() == null) {
                            l.result(false);
                            return;
                        }
                        Author author = response.body();
                        // Only code 1 changes SdkConfig; any other code, a null body or a network
                        // failure leaves it untouched and reports false.
                        if (author.code == 1) {
                            SdkConfig.baseUrl = author.url;
                            SdkConfig.appAndroid = author.app_android;
                            SdkConfig.androidLog = author.android_log;
                            l.result(true);
                        } else {
                            l.result(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Author> call, Throwable t) {
                        DialogUtils.dismissLoadingDialog();
                        l.result(false);
                    }
                });

    }


    /**
     * From API 28 the long version code is used, which includes the major version in its upper
     * bits; returns "" if the package is not found.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = pi.getLongVersionCode() + "";
            } else {
                version = pi.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
