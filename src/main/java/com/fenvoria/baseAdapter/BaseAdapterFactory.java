/*
 * Builds the adapters that the SDK layer uses. The user adapter is picked once, when the factory
 * is constructed, by loading a class named after the configured channel. The sdk, activity, pay
 * and extend adapters are new base objects made on each call. The user adapter is the only state
 * the factory keeps. If the channel class cannot be loaded, an anonymous BaseUserAdapter whose
 * methods do nothing is stored instead, so adapterUser still returns an object.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;
import android.util.Log;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IExtendAdapter;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.utils.AppConfig;

public class BaseAdapterFactory implements IAdapterFactory {
    public String TAG = "BaseAdapterFactory";
    /**
     * Set once in the constructor and returned by every adapterUser call. It is a public field, so
     * other code can replace it.
     */
    public BaseUserAdapter user;

    public BaseAdapterFactory() {
        // Example: channelName "abc" gives com.fenvoria.sdkadapter.abc.UserAdapter. A null config
        // value puts "null" into the name, and loading then fails.
        String channelAdapterName = "com.fenvoria.sdkadapter."+AppConfig.getInstance().getConfigValue("channelName")+".UserAdapter";
        try {
            Log.d(TAG, "channelAdapterName=" + channelAdapterName);
            // The class needs a public no-argument constructor. A missing class, a failed
            // construction, or a class that is not a BaseUserAdapter (ClassCastException) all end
            // in the catch.
            user = (BaseUserAdapter)Class.forName(channelAdapterName).newInstance();
        }catch (Exception e){
            // 渠道没有对应的adapter，所以用空的BaseUserAdapter替代。方便后续代码的使用
            user = new BaseUserAdapter() {

                @Override
                public void onLogin(final Activity activity) {

                }

                @Override
                public void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {

                }

                @Override
                public void initSDK(final Activity activity) {

                }
            };
            Log.d(TAG, "NO such class="+channelAdapterName);
        }
        Log.d("TEST AdapterFactory", "=> constructor");

    }

    @Override
    public ISdkAdapter adapterSdk() {
        // Returns a new object on each call, unlike adapterUser.
        return new BaseSdkAdapter();
    }

    @Override
    public IActivityAdapter adapterActivity() {
        return new BaseActivityAdapter();
    }

    @Override
    public IUserAdapter adapterUser() {
        return user;
    }

    @Override
    public IPayAdapter adapterPay() {
        return new BasePayAdapter();
    }

    @Override
    public IExtendAdapter adapterExtend() {
        return new BaseExtendAdapter();
    }
}
