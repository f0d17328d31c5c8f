/*
 * Mutable order record with one setter per field; only cpOrderId, money and extString have
 * getters, so the other thirteen values can be set here but read only inside the class.
 */
package com.pelmetia.sdk.core.model;

/**
 * An order for SYSDK.pay; money is in yuan, e.g. "6.0", and time in Unix seconds.
 */
public class SYOrderInfo {
    private String uid;
    private String appId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String cpOrderId;
    /**
     * Kept as text, so no rounding or parsing happens here; the string given is the string
     * returned.
     */
    private String money;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * count and quantifier are strings too; nothing ties count to money in this class.
     */
    private String count;
    private String quantifier;
    /**
     * Stored as given; no conversion from milliseconds or check of the value happens here.
     */
    private String time;
    private String extString;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Returns the value set last, or null before setCpOrderId.
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns whatever setExtString stored, null if it was never called.
     */
    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }
}
