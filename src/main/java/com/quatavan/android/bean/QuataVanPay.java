/*
 * Order bean with a getter and setter per field and no logic of its own; every value, price and
 * time included, is a string, so parsing and validation fall to whoever reads it.
 */
package com.quatavan.android.bean;

/**
 * 支付信息: one order as strings; productPrice is in fen.
 */
public class QuataVanPay {
    /**
     * Order number stored as given; nothing here makes it unique or non-empty.
     */
    private String orderNum;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * In fen as text, e.g. 6 yuan is "600"; a value like "6.00" is not converted here.
     */
    private String productPrice;
    private String roleId;
    private String roleName;
    /**
     * Level as a string; no numeric range is enforced.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Text in whatever form the caller used; this class neither parses nor fills it in.
     */
    private String createTime;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * Stores the string unchanged; no unit conversion happens, so the caller must pass fen.
     */
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
