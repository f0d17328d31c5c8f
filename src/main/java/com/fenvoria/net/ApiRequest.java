/*
 * Sends the SDK's server calls: device init, role and checkpoint reports, login checks, order
 * creation and lookup, coin and pay calls, crash upload, and version, role and binding queries.
 * Most calls go through request, which posts a QueryParam array to each base address in serverList
 * in turn, starting at serverIndex, and remembers the first address that answers. updateServerList
 * must fill serverList before any such call, since an empty list makes the modulo in request throw
 * ArithmeticException. Many calls encrypt a parameter map with JsonData and send it with an MD5
 * sign built over productCode and, in some calls, the data. Replies come back wrapped in
 * ApiResult, except checkPointReport, which sends a GET to the SDK server and discards the reply.
 */
package com.fenvoria.net;

import android.content.Context;
import android.util.Log;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.utils.AndroidUtil;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.JsonData;
import com.fenvoria.utils.ThreadPool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {
	private final String logTag = "KYSDK ApiRequest";
	/**
	 * Shared by request and checkPointReport; every call in this class goes out through this one
	 * client.
	 */
	protected HttpClient httpClient = new HttpClient();
	/**
	 * Position in serverList of the last address that answered; the next request starts there, so
	 * a working server is tried first.
	 */
	private int serverIndex = 0;
	/**
	 * Base addresses tried by request, refilled by updateServerList.
	 */
	private List<String> serverList = new ArrayList<String>();

	/**
	 * 构建http请求，发送请求
	 * 从当前服务器开始依次尝试列表中的服务器，成功后记住该服务器
	 * @param apiUrl
	 * @param params
	 * @return
	 * @throws Exception 
	 */
	private HttpResponse request(String apiUrl, QueryParam[] params) throws Exception {
		HttpResponse httpResponse = null;
		Exception reqError = null;
		int index = 0;
		boolean isReqSuccess = false;
		// Visits each address once, wrapping at the end. With three servers and serverIndex 1,
		// index runs 1, 2, 3 (address 0) and stops when 4 % 3 equals 1 again. The first test keeps
		// the first pass from ending at once, because index % size equals serverIndex at the
		// start.
		for (index = serverIndex; index == serverIndex || index % serverList.size() != serverIndex; index++) {
			// Each apiUrl passed in begins with "/", so it joins the base address directly.
			String url = this.serverList.get(index % this.serverList.size()) + apiUrl;
			Log.d(this.logTag, "requestUrl = " + url);
			try {
				httpResponse = this.httpClient.post(url, params);
				// Only an exception from post counts as a failure here; whatever post returns is
				// accepted and ends the loop.
				isReqSuccess = true;
			} catch (Exception e) {
				// Each failure overwrites the last, so only the error from the final address tried
				// is kept.
				reqError = e;
			}
			
			if (isReqSuccess) {
				// Stores the wrapped position, never the raw counter, so serverIndex stays inside
				// the list.
				this.serverIndex = index % this.serverList.size();
				break;
			}
		}
		
		if (!isReqSuccess) {
			// Thrown only after every address failed, with the last error as the cause.
			throw new Exception(reqError);
		}
		
		return httpResponse;
	}
	
	/**
	 * 节点上报
	 * 
	 * @param node
	 * @param lostParams
	 * @param result
	 * @throws Exception 
	 */
	public final void checkPointReport(Context context, String node, String result, String lostParams) throws Exception {
		// Uses the single SDK server from AppConfig, not serverList, so there is no failover for
		// checkpoints.
		String domainUrl = AppConfig.getInstance().getSdkServer();
		String productCode = AppConfig.getInstance().getProductCode();
		String url = "";
		// The values go into the query URL-encoded, so spaces, "&" or other characters keep it whole.
		String deviceName = URLEncoder.encode(DeviceInfo.getInstance().getModel(), "UTF-8");
		// String.valueOf turns a null node or result into the text "null" before encoding, so
		// encode never sees null.
		node = URLEncoder.encode(String.valueOf(node), "UTF-8");
		result = URLEncoder.encode(String.valueOf(result), "UTF-8");
		// lostParams is appended only when given; a null leaves it out of the query entirely.
		if (lostParams == null) {
			url = domainUrl + "/android/checkpoint?productCode=" + productCode + "&deviceName="
					+ deviceName + "&node=" + node 
					+ "&result=" + result;
		} else {
			url = domainUrl + "/android/checkpoint?productCode=" + productCode + "&deviceName="
					+ deviceName + "&node=" + node 
					+ "&result=" + result+"&lostParams="+URLEncoder.encode(lostParams, "UTF-8");
		}

		// Any reply is ignored; only an exception from get reaches the caller.
		this.httpClient.get(url);
	}
	
	/**
	 * Replaces the addresses with AppConfig's current list; call this before any method that goes
	 * through request.
	 */
	public final void updateServerList() {
		this.serverList.clear();
		this.serverList.addAll(AppConfig.getInstance().getApiServerList());
	}

	/**
	 * 主体是一个如下的json字符串，加密后上报：
	 * {
	 *     os_language: 语言版本,
	 *     country_code: 国家代码,
	 *     ismobiledevice: 是否为移动端,
	 *     imei: 设备 IMEI,
	 *     imsi: 设备 IMSI,
	 *     wifimac: 路由器的 mac,
	 *     bluetooth_mac: 空,
	 *     push_token: 空,
	 *     is_root: 是否 root
	 * }
	 */
	public final ApiResult apiInit(Context context) throws Exception {
		// Gathers language, country, device type, IMEI, IMSI, Wi-Fi MAC and root state, encrypts
		// them as one data string, signs it with productCode and posts the three to /android/init.
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
	
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("os_language", deviceInfo.getOsLanguage());
		params.put("country_code", deviceInfo.getCountryCode());
		params.put("ismobiledevice", deviceInfo.getIsMobile());
		
		params.put("imei", deviceInfo.getImei());
		params.put("imsi", deviceInfo.getImsi());
		params.put("wifimac", deviceInfo.getWifiMac());
		// Both keys are always sent as empty strings so the map has the shape the server reads.
		params.put("bluetooth_mac", "");
		params.put("push_token", "");
		params.put("is_root", deviceInfo.getIsRoot());
		
		String data = JsonData.encrypt(context, params);
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		signDic.put("data", data);
		// The sign covers exactly productCode and data, the same two values posted beside it.
		String sign = JsonData.getMd5Sign(signDic);
		HttpResponse response = request("/android/init", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
		});
		return new ApiResult(response);
	}
	
	/**
	 * 游戏角色信息上报接口
	 * @param deviceSn
	 * @param userData
	 * @return apiResult
	 * @throws Exception
	 */
	public final ApiResult report(String deviceSn, JSONObject userData) throws Exception {
		// Filled in by the try block; if any field is missing the exception ends the method before
		// this empty array is used.
		QueryParam [] queryParams = new QueryParam[0];
		try {
			String timeKey = "";
			// The type picks the key for the time value: 1 gives create_time, 2 login_time, 3
			// update_time. Any other number leaves timeKey empty, so the time goes out under an
			// empty key. A non-numeric type throws NumberFormatException.
			switch (Integer.parseInt(userData.getString("type"))){
	        	case 1:
	        		timeKey = "create_time";
	        		break;
	        	case 2:
	        		timeKey = "login_time";
	        		break;
	        	case 3:
	        		timeKey = "update_time";
	        		break;
	        }
			
			// Every field is read with getString, so a missing key throws JSONException and
			// nothing is sent.
			queryParams = new QueryParam [] {
					new QueryParam("uid", userData.getString("uid")),
					new QueryParam("appid", userData.getString("appid")),
					new QueryParam("type", userData.getString("type")),
					new QueryParam("server_id", userData.getString("server_id")),
					new QueryParam("server_name", userData.getString("server_name")),
					new QueryParam("role_id", userData.getString("role_id")),
					new QueryParam("role_name", userData.getString("role_name")),
					new QueryParam("power", userData.getString("power")),
					new QueryParam("level", userData.getString("level")),
					new QueryParam("vip_level", userData.getString("vip_level")),
					new QueryParam("role_balance", "2"),
					new QueryParam(timeKey,userData.getString("time")),
					new QueryParam("device_sn", deviceSn),
			};
		} catch (Exception e) {
			// Rethrows the same exception unchanged, so the caller sees the JSON or number error
			// itself.
			throw e;
		}
		
		final int kyAppid = AppConfig.getInstance().getKyAppid();
		// The app id goes into the path, not into the parameters.
		HttpResponse response = request("/android/enter_role_event/ky_appid/" + kyAppid, queryParams);
		return new ApiResult(response);
	}
		
	/**
	 * Picks a device id by fallback: IMEI first, then the oaid field, then the Android ID, each
	 * used only when the one before is null or empty.
	 */
	public String getDeviceId(Context context) 
	{
		String result = "";
		
		try {
			String androidId;

			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			androidId = deviceInfo.getAndroidId();
			
			result = deviceInfo.getImei();
			if (result == null || result.length() == 0) {
				result = DeviceInfo.getInstance().oaid;
			}
			
			if (result == null || result.length() == 0) {
				result = androidId;
			}

		} catch (Exception e) {
			// On any exception the value found so far is returned, which is "" if nothing was read
			// yet.
			return result;
		}

		return result;
	}
	
	/**
	 * 上报设备初始化信息
	 * @param context
	 * @throws Exception
	 */
	public final void android_init(Context context , String oaId) throws Exception {
		// Collects device identifiers and network type and posts them to /android/init on a pool
		// thread without waiting.
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		
		String androidId = deviceInfo.getAndroidId();
		String deviceBrand = AndroidUtil.getDeviceBrand();
		String systemModel = AndroidUtil.getSystemModel();
		String networkType = AndroidUtil.getNetworkType(context);
		
		// device_sn is the IMEI when present, otherwise the Android ID.
		String deviceSn = deviceInfo.getImei();
		if (deviceSn == null ||deviceSn.length() == 0) {
			deviceSn = androidId;
		}
		
		// Null oaId and IMEI become "" so those parameters always carry text.
		if (oaId == null) {
			oaId = "";
		}
		
		String imei = deviceInfo.getImei();
		if (imei == null) {
			imei = "";
		}
		
		final QueryParam[] params = new QueryParam[]{
				new QueryParam("device_sn", deviceSn),
				new QueryParam("imei", imei),
				new QueryParam("oaid", oaId),
				new QueryParam("android_id", androidId),
				new QueryParam("mac", deviceInfo.getWifiMac()),
				new QueryParam("device_brand", deviceBrand),
				new QueryParam("system_model", systemModel),
				new QueryParam("network_type", networkType),
		};
		
		// Concatenating an array prints its reference, not the parameter values.
		Log.d(this.logTag, "android_init params = " + params);
		AppConfig appConfig = AppConfig.getInstance();
		
        int kyAppid = appConfig.getKyAppid();
        final String apiUrl = "/android/init/ky_appid/"+kyAppid;
        // The method returns before the post is made; request then reads and updates serverIndex
        // on the pool thread. A failure is only printed, and the caller gets no result.
        ThreadPool.getInstance().execute(new Runnable() {
			
			public void run() {
				try {
					request(apiUrl, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * 验证游戏登录态
	 * @param accountId
	 * @param username
	 * @param token
	 * @param ext
	 * @return
	 * @throws Exception 
	 */
	public final ApiResult usersCheckLogin(Context context, String accountId, String username, String token,
			String ext) throws Exception {
		// deviceSn comes from DeviceInfo's stored value, not from the IMEI fallback used in
		// android_init.
		int kyAppid = AppConfig.getInstance().getKyAppid();
		String deviceSn = DeviceInfo.getInstance().getDeviceSn();
     
		// Null token and accountId are sent as ""; ext is passed on as given.
		if (token == null) {
			token = "";
		}
		
		if (accountId == null) {
			accountId = "";
		}
		
		QueryParam[] params = new QueryParam[]{
            new QueryParam("account_id", accountId),
            new QueryParam("token", token),
            new QueryParam("device_sn", deviceSn),
            new QueryParam("ext", ext),
        };
		
		HttpResponse response = request("/android/login/ky_appid/" + kyAppid, params);
		return new ApiResult(response);
	}
	
	/**
	 * 获取订单结果
	 * @param orderInfo
	 * @return
	 * @throws Exception 
	 */
	public final ApiResult checkOrderResult(String orderInfo) throws Exception {
		// The configured channelName is spliced into the path, so with channel "abc" and app id 7
		// the call goes to "/abcapp/recharge/ky_appid/7".
		int kyAppid = AppConfig.getInstance().getKyAppid();
		String engineType = AppConfig.getInstance().getConfigValue("channelName");
		JSONObject orderJson = new JSONObject(orderInfo);
		// One parameter per top-level key of the order JSON; {"a":"1","b":"2"} becomes a=1 and
		// b=2.
		QueryParam[] params = new QueryParam[orderJson.length()];
		
		Iterator<String> keys = orderJson.keys();
		// The iterator is advanced once per slot, so the array is filled in key order with no
		// gaps.
		for (int i = 0; i < orderJson.length(); i++) {
			String key = keys.next();
			params[i] = new QueryParam(key, orderJson.getString(key));
		}
		
		HttpResponse response = request("/" + engineType + "app/recharge/ky_appid/" + kyAppid, params);
		return new ApiResult(response);
	}
	
	/**
	 * 生成订单
	 * @param userInfo
	 * @param orderInfo
	 * @param roleInfo
	 * @param pf
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult setOrder(Context context, UserInfo userInfo, OrderInfo orderInfo, RoleInfo roleInfo, String pf) throws Exception {
		// appid comes from AppConfig, not from the order; amount, count, power, level and VIP
		// level are turned to text with toString, so a null in any of them throws before sending.
		int kyAppid = AppConfig.getInstance().getKyAppid();
		QueryParam[] params = new QueryParam[]{
            new QueryParam("uid", userInfo.getUid()),
            new QueryParam("appid", Integer.toString(kyAppid)),
            new QueryParam("goods_id", orderInfo.getGoodsId()),
            new QueryParam("goods_name", orderInfo.getGoodsName()),
            new QueryParam("goods_desc", orderInfo.getGoodsDesc()),
            new QueryParam("money", orderInfo.getAmount().toString()),
            new QueryParam("count", orderInfo.getCount().toString()),
            new QueryParam("server_id", roleInfo.getServerId()),
            new QueryParam("server_name", roleInfo.getServerName()),
            new QueryParam("role_id", roleInfo.getRoleId()),
            new QueryParam("role_name", roleInfo.getRoleName()),
            new QueryParam("power", roleInfo.getRolePower().toString()),
            new QueryParam("level", roleInfo.getRoleLevel().toString()),
            new QueryParam("vip_level", roleInfo.getVipLevel().toString()),
            new QueryParam("sign", orderInfo.getSign()),
            new QueryParam("cp_order", orderInfo.getCpOrderId()),
            new QueryParam("cp_ext", orderInfo.getExtParams()),
        };
		
		HttpResponse response = request("/android/create_order/ky_appid/" + kyAppid, params);
		return new ApiResult(response);
	}
	
	/**
	 * 校验YSDK游戏币
	 * @param sdkOrderId
	 * @param openKey
	 * @param pf
	 * @param pfKey
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult orderYsdkCoins(Context context, String sdkOrderId, String openKey, String pf, String pfKey) throws Exception {
		// Same encrypt-and-sign pattern as apiInit; kyAppid is posted as a separate plain
		// parameter outside the signed data.
		String kyAppid = Integer.toString(AppConfig.getInstance().getKyAppid());
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order", sdkOrderId);
		params.put("openkey", openKey);
		params.put("pf", pf);
		params.put("pfkey", pfKey);
		
		String data = JsonData.encrypt(context, params);
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		signDic.put("data", data);
		String sign = JsonData.getMd5Sign(signDic);
		HttpResponse response = request("/yybapp/ysdk_coins", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
				new QueryParam("kyAppid", kyAppid),
			});
		return new ApiResult(response);
	}
	
	/**
	 * 提交YSDK支付订单
	 * @param orderId
	 * @param openId
	 * @param openKey
	 * @param pf
	 * @param pfKey
	 * @param zoneid
	 * @param usertype
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult orderYsdkPays(Context context, String orderId, String openId, String openKey, String pf, String pfKey, String zoneid, String usertype) throws Exception {
		// Encrypts the seven pay fields as one data string and signs it with productCode, like
		// apiInit.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderId);
		params.put("openid", openId);
		params.put("openkey", openKey);
		params.put("pf", pf);
		params.put("pfkey", pfKey);
		params.put("zoneid", zoneid);
		params.put("usertype", usertype);
		
		String data = JsonData.encrypt(context, params);
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		signDic.put("data", data);
		String sign = JsonData.getMd5Sign(signDic);
		HttpResponse response = request("/yybapp/pay_order", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
		});
		
		return new ApiResult(response);
	}
	
	/**
	 * 上传崩溃日志
	 * 
	 * @param uid
	 * @param userName
	 * @param roleName
	 * @param eType
	 * @param eTrace
	 * @param eNum
	 * @param crashNode
	 * @param isCrash
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult reportCrash(Context context, String uid, String userName, String roleName, String eType, String eTrace, String eNum, String crashNode, String isCrash) throws Exception {
		// Adds available memory, total memory and CPU type from DeviceInfo to the caller's crash
		// fields before encrypting.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("user_name", userName);
		params.put("roleName", roleName);
		params.put("eType", eType);
		params.put("eTrace", eTrace);
		params.put("eNum", eNum);
		params.put("crashMem", DeviceInfo.getInstance().getAvailMem());
		params.put("crashNode", crashNode);
		params.put("totalMem", DeviceInfo.getInstance().getTotalMem());
		params.put("cpuName", DeviceInfo.getInstance().getCpuType());
		params.put("isCrash", isCrash);
		
		String data = JsonData.encrypt(context, params);
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		signDic.put("data", data);
		String sign = JsonData.getMd5Sign(signDic);
		HttpResponse response = request("/android/post_crash_data", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
		});
		
		return new ApiResult(response);
	}
	
	/**
	 * 检查版本更新
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult usersCheckVersion(Context context) throws Exception {
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, Object> params = new HashMap<String, Object>();
		// Encrypts an empty map, so data carries no fields of its own.
		String data = JsonData.encrypt(context, params);
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		// Unlike apiInit, this sign covers productCode only; data is sent but not signed.
		String sign = JsonData.getMd5Sign(signDic);
		HttpResponse response = request("/android/check_version", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
		});
		return new ApiResult(response);
	}
	
	/**
	 * 获取角色数据
	 * @param userId
	 * @param gameRoleId
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult usersGetRoleData(Context context, String userId, String gameRoleId) throws Exception {
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("game_role_id", gameRoleId);
		String data = JsonData.encrypt(context, params);
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		// As in usersCheckVersion, only productCode is signed, not the encrypted data.
		String sign = JsonData.getMd5Sign(signDic);
		HttpResponse response = request("/android/get_role_info", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
		});
		return new ApiResult(response);
	}
	
	/**
	 * 用户绑定渠道
	 * @param userId
	 * @param openId
	 * @param type
	 * @return apiResult
	 * @throws Exception 
	 */
	public final ApiResult usersBindPlatformUser(Context context, String userId, String openId, String type) throws Exception {
		String productCode = AppConfig.getInstance().getProductCode();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("platform_uid", openId);
		params.put("platform_channel", type);
		String data = JsonData.encrypt(context, params);
		Map<String, String> signDic = new HashMap<String, String>();
		signDic.put("productCode", productCode);
		String sign = JsonData.getMd5Sign(signDic);
		// Posts under /v1/users instead of /android; the sign again covers productCode only.
		HttpResponse response = request("/v1/users/bindPlatformUser", new QueryParam[]{
				new QueryParam("sign", sign),
				new QueryParam("productCode", productCode),
				new QueryParam("data", data),
		});
		return new ApiResult(response);
	}
}
