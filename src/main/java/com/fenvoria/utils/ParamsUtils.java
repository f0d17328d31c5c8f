/*
 * Holds parameter helpers: server-name normalisation, a choice between the caller's product code
 * or key and the AppConfig one, and a constant AES key string.
 */
package com.fenvoria.utils;

import android.text.TextUtils;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

public class ParamsUtils {

    private static int getPrice(int number, int count) {
        return 0;
    }

    /**
     * null, "", or "null" in any letter case become "undefine". For example, "NULL" gives
     * "undefine" and "s1" stays "s1".
     */
    private static String getServerName(String name) {
        String serverName;
        if (name == null || name.equalsIgnoreCase("null") || TextUtils.isEmpty(name)) {
            serverName = "undefine";
        } else {
            serverName = name;
        }
        return serverName;
    }

    private static String getServerId(String serverId) {
        return null;
    }

    private static String getGoodsDesc(OrderInfo oi) {
        return null;
    }

    private static String getGoodsId(String productId) {
        return null;
    }

    /**
     * The AppConfig code wins only when it is non-empty and the channel id is non-zero. With
     * channel id 0, the argument is returned even if a code is configured.
     */
    private static String getProductCode(String productCode) {
        String code;
        if (TextUtils.isEmpty(AppConfig.getInstance().getProductCode())) {
            code = productCode;
        } else {
            if (AppConfig.getInstance().getChannelId() != 0) {
                code = AppConfig.getInstance().getProductCode();
            } else {
                code = productCode;
            }
        }
        return code;
    }

    /**
     * Applies the same rule as getProductCode to the product key.
     */
    private static String getProductKey(String productKey) {
        String key;
        if (TextUtils.isEmpty(AppConfig.getInstance().getProductKey())) {
            key = productKey;
        } else {
            if (AppConfig.getInstance().getChannelId() != 0) {
                key = AppConfig.getInstance().getProductKey();
            } else {
                key = productKey;
            }
        }
        return key;
    }

    private static void checkOrderInfo(OrderInfo oi) {

    }

    private static void checkRoleInfo(RoleInfo ri) {

    }

    public static String getAesKey() {
        return "YOUR_AES_KEY_16B";
    }
}
