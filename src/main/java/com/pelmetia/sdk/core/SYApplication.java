/*
 * Sets up this SDK's shared preferences manager, sets the CheckUtils result to "INIT", and then
 * initializes KyzhSdk, in that order, when the application is created.
 */
package com.pelmetia.sdk.core;

import android.app.Application;

import com.tellerel.sdk2.init.KyzhSdk;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.utils.sp.SPManage;

public class SYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        SPManage.getInstance().init(this);

        CheckUtils.getInstance().setResult("INIT");

        KyzhSdk.init(this);
    }

}
