/*
 * Package-private, so only classes in this test adapter package can create it; it fulfils
 * IActivityAdapter without touching the activity, intent or context it is handed.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvoria.sdkadapter.IActivityAdapter;

/**
 * Test adapter: every activity callback does nothing.
 */
class ActivityAdapter implements IActivityAdapter {
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * requestCode, resultCode and data are ignored, so no result is consumed here.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Empty too: the context is not kept.
     */
    @Override
    public void onApplicationInit(Context context) {

    }
}
