/*
 * Holds the SDK's channel settings in one shared instance: a JSON map (config) filled from the
 * bundled channel file, plus typed fields copied out of it. init must run first. It has
 * ConfigFile.load push each top-level key of the parsed file through addConfigValue, then reads
 * selected keys with getConfigValue, creates a per-launch session id and reads the app's
 * versionCode. getConfigValue returns an empty string for a missing key, so an absent entry either
 * keeps a field's default or maps to a fallback. getApiServerList later reads the sdkApiServer
 * array from the same map.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sdk打包渠道配置类
 */
public class AppConfig {
	private static final String TAG = "KY_AppConfig";
	private boolean isLandscape = false;//是否为横屏
	
	private boolean isDebugMode = false;//是否开启debug模式
	private boolean isCheckVersion = false;//是否开启检查版本更新
	private boolean isServerClose = false;//服务器是否未开放
	private int networkType = 0;//网络类型
	private int channelId = 0;//游戏在平台上配置的渠道ID
	private int kyAppid = 0;//游戏在平台上的游戏ID
	private int productVersionCode = 0;//游戏包的内部版本号
	private String uidPrefix = "0";//sdk用户的username前缀(用于区分不同渠道的用户)
	private String productCode = "";//游戏产品码，主要用于区别游戏
	private String productKey = "";//游戏加密密钥
	private String sdkVersion = "2.7.1";//sdk公共包版本
	private String sdkAdapterVersion = "0.0.1";//sdk适配包版本
	private String channelSdkVersion = "";//渠道sdk版本
	/**
	 * Stays "1" until init replaces it with a generated id.
	 */
	private String sessionId = "1";//本次启动生成的sessionId
	private String sdkServer = "";//sdk服务器地址
	private String serverCloseMessage = "游戏还未正式开服，请关注游戏官网了解开服详情";//写死敬待开服
	//sdk当前使用的主配置文件
    public JSONObject config = new JSONObject();
    
    private static AppConfig instance = null;
    /**
     * Created on the first call and returned on every later one; nothing here resets it, so values
     * set by init persist for the process.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }

        return instance;
    }

    public void init(Context ctx) {
    	//1.加载配置文件
    	ConfigFile.load(ctx);
    	CalviFenLog.d("AppConfig.config", config.toString());
    	//2.更新参数
        String productCode = getConfigValue("productCode").trim();
        if (!TextUtils.isEmpty(productCode)) {
            setProductCode(productCode);
        }

        String productKey = getConfigValue("productKey").trim();
        if (!TextUtils.isEmpty(productKey)) {
            setProductKey(productKey);
        }

        // The session id is the uppercase hex MD5 of the current millisecond time with a random
        // number from 0 to 99999 appended as text. For example, time 1000 and random 7 hash the
        // string "10007". It changes on every init call.
        setSessionId(CryptUtils.md5(String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 100000)));
        
        //获取游戏的版本号
        PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packageInfo;
		try {
			// Flags 0 asks for no extra package data; if the lookup fails, the version code stays
			// at its default 0.
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			setProductVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        //处理渠道编号
        String channelId = getConfigValue("channelId").trim();
        if (!TextUtils.isEmpty(channelId)) {
            // The value must be a decimal integer; parseInt's NumberFormatException is not caught,
            // so it propagates out of init and the keys after it are not read.
            setChannelId(Integer.parseInt(channelId));
        }
        
        //处理KYappId编号
        String kyAppid = getConfigValue("kyAppid").trim();
        if (!TextUtils.isEmpty(kyAppid)) {
            // Same rule as channelId: non-numeric text throws out of init.
            setKyAppid(Integer.parseInt(kyAppid));
        }
        //是否检测版本更新
        String checkVersion = getConfigValue("checkVersion").trim();
        // Only the exact string "1" enables the check; a missing key gives "" and so false.
        setCheckVersion(checkVersion.equals("1"));
        
        //处理uidPrefix
        String uidPrefix = getConfigValue("uidPrefix").trim();
        // A value of "0" and a missing key both end as an empty prefix, replacing the field's
        // initial "0"; any other text is kept as given.
        setUidPrefix(uidPrefix.equalsIgnoreCase("0") ? "" : uidPrefix);

        //服务器接口地址
        String sdkServer = getConfigValue("sdkServer").trim();
        // A missing or blank sdkServer falls back to the built-in address, which ends with a
        // slash.
        if (TextUtils.isEmpty(sdkServer)) 
        	{
        	setSdkServer("http://api.game-sdk.example/");
        	}else {
			setSdkServer(sdkServer);
		}
    }
    /**
     * Stores the value under key, replacing any earlier one; ConfigFile passes parsed values
     * through unchanged, so arrays and numbers keep their JSON types. A failed put is only
     * printed.
     */
    public void addConfigValue(String key, Object value) {
        try {
            this.config.remove(key);
            this.config.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the value as a string, or "" when the key is absent (logged) or getString fails, so
     * callers cannot tell a missing key from an empty value.
     */
    public String getConfigValue(String configKey) {
        try {
            if (config.has(configKey)) {
                return config.getString(configKey);
            } else {
                CalviFenLog.d(TAG, configKey + "参数不存在");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Builds a fresh list on each call: the sdkApiServer entries in file order, then the built-in
     * address without a trailing slash unless that exact string is already present. An entry with
     * a trailing slash does not count as a match. If sdkApiServer is not an array or an entry read
     * fails, the exception is printed and the list keeps what was gathered, so the result always
     * holds at least the built-in address.
     */
    public List<String> getApiServerList() {
        List<String> serverlist = new ArrayList<String>();

        if (config.has("sdkApiServer")) {
            try {
                JSONArray jsonArray = config.getJSONArray("sdkApiServer");

                for (int i = 0; i < jsonArray.length(); i++) {
                    serverlist.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        CryptUtils.aesDecrypt("qaHxa75qKJOqGfkEm9tr5x0T+AKCqQiR077NsqPBPXw=", ParamsUtils.getAesKey());

        if (!serverlist.contains("http://api.game-sdk.example")) {
            serverlist.add("http://api.game-sdk.example");
        }
        return serverlist;
    }
    public int getNetworkType() {
		return networkType;
	}
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
	public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
  //游戏appId
    public int getKyAppid() {
        return kyAppid;
    }

    public void setKyAppid(int kyAppid) {
        this.kyAppid = kyAppid;
    }
    public String getUidPrefix() {
		return uidPrefix;
	}

	public void setUidPrefix(String uidPrefix) {
		this.uidPrefix = uidPrefix;
	}

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
    public String getSdkAdapterVersion() {
        return sdkAdapterVersion;
    }

    public void setSdkAdapterVersion(String sdkAdapterVersion) {
        this.sdkAdapterVersion = sdkAdapterVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public int getProductVersionCode() {
        return productVersionCode;
    }

    public void setProductVersionCode(int productVersionCode) {
        this.productVersionCode = productVersionCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSdkServer() {
        return sdkServer;
    }

    public void setSdkServer(String sdkserver) {
        this.sdkServer = sdkserver;
    }

    public String getServerCloseMessage() {
        return serverCloseMessage;
    }

    public void setServerCloseMessage(String serverCloseMessage) {
        this.serverCloseMessage = serverCloseMessage;
    }

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	public boolean isDebugMode() {
		return isDebugMode;
	}

	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	public boolean isCheckVersion() {
		return isCheckVersion;
	}

	public void setCheckVersion(boolean isCheckVersion) {
		this.isCheckVersion = isCheckVersion;
	}
	/**
	 * Named with get, unlike the other boolean accessors; init never sets the flag it returns.
	 */
	public boolean getServerClose() {
		return isServerClose;
	}

	public void setServerClose(boolean isServerClose) {
		this.isServerClose = isServerClose;
	}
}
