/*
 * Loads the channel's adapter factory once by reflection, building the class name
 * com.fenvoria.sdkadapter.<channelName>.AdapterFactory from the config's trimmed channelName, or
 * "test" when it is empty. For example, " foo " gives com.fenvoria.sdkadapter.foo.AdapterFactory.
 * Any failure to load, create or cast that class falls back to BaseAdapterFactory. The result is
 * cached, so calling this before AppConfig.init fixes the "test" choice for the process.
 */
package com.fenvoria.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.baseAdapter.BaseAdapterFactory;
import com.fenvoria.sdkadapter.IAdapterFactory;

/**
 * Sdk渠道解析器
 */
public class ChannelAdapter {
	private static final String TAG = "KY_ChannelAdapter";
	private static IAdapterFactory adapterFactory;

	public static IAdapterFactory getInstance() {
        if (null == adapterFactory) {
        	String channelname = "test";
            try {
            	String cname = AppConfig.getInstance().getConfigValue("channelName");
            	if(!TextUtils.isEmpty(cname)){
            		channelname = cname.trim();
            	}
            } catch (Exception e) {
            }
            //渠道适配工厂类名:xxx/AdapterFactory.java
            String channelAdapterName = "com.fenvoria.sdkadapter."+(TextUtils.isEmpty(channelname) ? "test":channelname) +".AdapterFactory";
            try {
            	Log.d(TAG, "channelAdapterName="+channelAdapterName);
                adapterFactory = (IAdapterFactory)Class.forName(channelAdapterName).newInstance();
            } catch (Exception e) {
            	adapterFactory = new BaseAdapterFactory();
            }
        }
        
        return adapterFactory;
    }
}
