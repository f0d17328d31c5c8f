package com.fenvoria.sdkadapter.test;

import android.util.Log;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IExtendAdapter;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;

/**
 * Interface factory for third-party SDK
 */
public class AdapterFactory implements IAdapterFactory {

    /**
     * The constructor log line shows when this factory is created.
     */
    public AdapterFactory() {
        Log.d("TEST AdapterFactory", "=> constructor");
    }

    /**
     * Interface instance of third-party SDK initialization
     */
    @Override
    public ISdkAdapter adapterSdk() {
        return new SdkAdapter();
    }

    /**
     * Interface instance of third party proxy SDK Activity callback
     */
    @Override
    public IActivityAdapter adapterActivity() {
        return new ActivityAdapter();
    }

    /**
     * Interface instance of third-party SDK user interface
     */
    @Override
    public IUserAdapter adapterUser() {
        return new UserAdapter();
    }

    /**
     * Third-party SDK payment interface instance
     */
    @Override
    public IPayAdapter adapterPay() {
        return new PayAdapter();
    }

    /**
     * Interface instance of other functions of third-party SDK
     */
    @Override
    public IExtendAdapter adapterExtend() {
        return new ExtendAdapter();
    }
}
