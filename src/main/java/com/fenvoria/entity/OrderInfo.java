/*
 * Carries one purchase order. The game's fields are package-private and read through getters and
 * setters. The platform fields sdkOrderId, sdkCallbackUrl, channelSign, strExData and exData are
 * public and written directly; BasePayAdapter.pay fills them. update overwrites fields from a JSON
 * string and returns this, so it can be chained after construction.
 */
package com.fenvoria.entity;

import org.json.JSONObject;

public class OrderInfo {
    String cpOrderId;
    String goodsId;//游戏支付的商品id
    String goodsName;//游戏支付的商品名称
    String attachParams;
    String extParams;//订单扩展参数
    String goodsDesc;
    /**
     * amount and count are boxed Integers that stay null until set, so unboxing an unset value
     * throws NullPointerException.
     */
    Integer amount;//金额
    Integer count;
    String callbackUrl;
    public String sdkOrderId; //平台订单号
    public String sdkCallbackUrl;
    public String channelSign;
    /**
     * strExData holds the raw attach text and exData its parsed form, so both forms stay
     * available.
     */
    public String strExData;
    public JSONObject exData; // 扩展信息
    private String sign;

    /**
     * Fields are read one by one. The getters of com.fenvoria.utils.JSONObject never throw, so a
     * missing or wrongly typed key gives null or 0 and the rest are still read; only malformed
     * JSON leaves every field as it was, and that error is dropped silently.
     */
    public OrderInfo update(String strOrderInfo) {
        try {
            // Each call rewrites all thirteen fields it reads, so a key left out of a later string
            // replaces an earlier value with null or 0 instead of keeping it. strExData and exData
            // are not read from the JSON and keep their values.
            com.fenvoria.utils.JSONObject jsonOrderInfo = new com.fenvoria.utils.JSONObject(strOrderInfo);
            sdkCallbackUrl = jsonOrderInfo.getString("sdkCallbackUrl");
            channelSign = jsonOrderInfo.getString("channelSign");
            sdkOrderId = jsonOrderInfo.getString("sdkOrderId");
            // The keys read are cpOrderID and goodsID, with capital ID, unlike the field names.
            cpOrderId = jsonOrderInfo.getString("cpOrderID");
            // An absent or non-numeric count or amount reads as 0.
            count = jsonOrderInfo.getInt("count");
            amount = jsonOrderInfo.getInt("amount");
            callbackUrl = jsonOrderInfo.getString("callbackUrl");
            goodsId = jsonOrderInfo.getString("goodsID");
            goodsName = jsonOrderInfo.getString("goodsName");
            goodsDesc = jsonOrderInfo.getString("goodsDesc");
            extParams = jsonOrderInfo.getString("extParams");
            attachParams = jsonOrderInfo.getString("attachParams");
            sign = jsonOrderInfo.getString("sign");
        } catch (Exception e) {

        }
        // Returns this even when parsing failed, so a chained call cannot tell whether anything
        // was read.
        return this;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public String getAttachParams() {
        return attachParams;
    }

    public void setAttachParams(String attachParams) {
        this.attachParams = attachParams;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
