package com.fenvoria.sdkadapter.test;

import android.app.Activity;
import android.util.Log;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.sdkadapter.ISdkAdapter;

/**
 * Test Sdk Adapter
 */
public class SdkAdapter implements ISdkAdapter {
    /**
     * Test adapter: only init does any work, and it reports success straight away.
     */
    private static final String TAG = "SdkAdapter.test";

    /**
     * Initialize the callback adapter interface when the sdk program starts
     *
     * @param activity caller
     */
    @Override
    public void init(Activity activity) {
        if (CalviFenNotifier.getInstance().getInitNotifier() != null) {
            Log.d(TAG, "=> call init");
            CalviFenNotifier.getInstance().getInitNotifier().onSuccess();
        }

    }

    /**
     * Whether to perform "Are you sure you want to exit the game" operation. Some sdk themselves have this configuration.
     */
    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    /**
     * Application upgrade logic
     */
    @Override
    public void checkUpdate(Activity activity) {
    }

    /**
     * sdk program exit
     *
     * @param activity caller
     */
    @Override
    public void exit(Activity activity) {
    }

    /**
     * Get sdk sub version
     *
     * @return sub version
     */
    @Override
    public String getSdkSubVersion() {
        return null;
    }

    /**
     * Get channel sdk version
     *
     * @return channel sdk version
     */
    @Override
    public String getChannelSdkVersion() {
        return null;
    }

}
