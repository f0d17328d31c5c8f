package com.fenvoria.sdkadapter;

/**
 * Interface factory for third-party SDK
 */
public interface IAdapterFactory {

    /**
     * Interface instance of third-party SDK initialization
     */
    ISdkAdapter adapterSdk();

    /**
     * Interface instance of third party proxy SDK Activity callback
     */
    IActivityAdapter adapterActivity();

    /**
     * Interface instance of third-party SDK user interface
     */
    IUserAdapter adapterUser();

    /**
     * Third-party SDK payment interface instance
     */
    IPayAdapter adapterPay();

    /**
     * Interface instance of other functions of third-party SDK
     */
    IExtendAdapter adapterExtend();
}
