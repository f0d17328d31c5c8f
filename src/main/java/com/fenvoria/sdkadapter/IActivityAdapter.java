package com.fenvoria.sdkadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sdk Activity Adapter Interface
 */
public interface IActivityAdapter {

    /**
     * Activity onCreate callback
     *
     * @param activity caller
     */
    void onCreate(Activity activity);

    /**
     * Activity onStart callback
     *
     * @param activity caller
     */
    void onStart(Activity activity);

    /**
     * Activity onRestart callback
     *
     * @param activity caller
     */
    void onRestart(Activity activity);

    /**
     * Activity onResume callback
     *
     * @param activity caller
     */
    void onResume(Activity activity);

    /**
     * Activity onPause callback
     *
     * @param activity caller
     */
    void onPause(Activity activity);

    /**
     * Activity onStop callback
     *
     * @param activity caller
     */
    void onStop(Activity activity);

    /**
     * Activity onNewIntent callback
     *
     * @param intent new intent
     */
    void onNewIntent(Intent intent);

    /**
     * Activity onActivityResult callback
     *
     * @param activity    caller
     * @param requestCode Request code
     * @param resultCode  Result code
     * @param data        Result data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Activity onDestroy callback
     *
     * @param activity caller
     */
    void onDestroy(Activity activity);

    /**
     * Application init callback
     *
     * @param context caller
     */
    void onApplicationInit(Context context);
}
