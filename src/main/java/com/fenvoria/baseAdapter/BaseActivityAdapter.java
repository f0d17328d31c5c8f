/*
 * Implements every IActivityAdapter callback with an empty body; since the class is public and not
 * final, a channel adapter can extend it and override only the callbacks it needs.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvoria.sdkadapter.IActivityAdapter;

/**
 * Default used when the channel needs no activity callbacks: every callback does nothing.
 */
public class BaseActivityAdapter implements IActivityAdapter {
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

    /**
     * Takes only the intent, not the activity, unlike the lifecycle callbacks above.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Receives a Context rather than an Activity, so it can run before any activity exists.
     */
    @Override
    public void onApplicationInit(Context context) {

    }
}
