package com.fenvoria.sdkadapter;

import android.app.Activity;

/**
 * Sdk Adapter Interface
 */
public interface ISdkAdapter {

    /**
     * Initialize the callback adapter interface when the sdk program starts
     *
     * @param activity caller
     */
    void init(Activity activity);

    /**
     * Whether to perform "Are you sure you want to exit the game" operation. Some sdk themselves have this configuration.
     */
     boolean isShowExitDialog();

    /**
     * sdk program exit
     *
     * @param activity caller
     */
    void exit(Activity activity);

    /**
     * Get sdk sub version
     *
     * @return sub version
     */
    String getSdkSubVersion();

    /**
     * Get channel sdk version
     *
     * @return channel sdk version
     */
    String getChannelSdkVersion();

    /**
     * Check for application updates
     */
    void checkUpdate(Activity activity);
}
