/*
 * Default SDK lifecycle adapter that forwards init, exit and the exit-dialog choice to the user
 * adapter obtained from ChannelAdapter. Channel behaviour therefore lives in the BaseUserAdapter
 * subclass. checkUpdate does nothing, and both version getters return null.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.utils.ChannelAdapter;

public class BaseSdkAdapter implements ISdkAdapter {
    @Override
    public void init(Activity activity) {
        // Init first starts the channel SDK through the shared user adapter, then reports success;
        // it reports nothing if no init listener is registered.
        BaseUserAdapter adapter = (BaseUserAdapter) (ChannelAdapter.getInstance().adapterUser());
        adapter.initSDK(activity);
        if (CalviFenNotifier.getInstance().getInitNotifier() != null) {
            CalviFenNotifier.getInstance().getInitNotifier().onSuccess();
        }
    }

    @Override
    public void checkUpdate(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {
        // Exit is delegated to onExit, which does nothing in BaseUserAdapter. With the fallback
        // adapter, exit therefore has no effect here.
        BaseUserAdapter adapter = (BaseUserAdapter) (ChannelAdapter.getInstance().adapterUser());
        adapter.onExit(activity);
    }

    @Override
    public boolean isShowExitDialog() {
        BaseUserAdapter adapter = (BaseUserAdapter) (ChannelAdapter.getInstance().adapterUser());
        // Returns showSelfExit, which is false unless a subclass overrides it.
        return adapter.showSelfExit();
    }

    @Override
    public String getChannelSdkVersion() {
        return null;
    }

    @Override
    public String getSdkSubVersion() {
        return null;
    }
}
