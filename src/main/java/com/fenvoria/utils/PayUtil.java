/*
 * A lazily created shared instance parses an extra-params JSON string into attach, callbackUrl and
 * channelSign strings.
 */
package com.fenvoria.utils;

public class PayUtil {

    private static PayUtil instance;

    public static PayUtil getIns() {
        if (null == instance) {
            instance = new PayUtil();
        }
        return instance;
    }

    public PayExParams analyseExParams(String exParams) {
        return new PayExParams(exParams);
    }

    public class PayExParams {
        public String attach;//订单扩展信息
        public String callbackUrl;//订单回调url
        public String channelSign;//渠道标记字段

        /**
         * Fields start as "", and getString throws on the first missing key. So {"attach":"x"}
         * sets only attach, and null or non-JSON input leaves all three empty.
         */
        public PayExParams(String exParams) {
            attach = "";
            callbackUrl = "";
            channelSign = "";

            org.json.JSONObject json;
            try {
                json = new org.json.JSONObject(exParams);
                attach = json.getString("attach");
                callbackUrl = json.getString("callbackUrl");
                channelSign = json.getString("channelSign");

            } catch (Exception ignored) {
            }
        }
    }
}
