package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

/**
 * Pay Adapter Interface
 */
public interface IPayAdapter {

    /**
     * Pay
     *
     * @param activity     caller
     * @param sdkOrderId   Sdk order number
     * @param extrasParams Extra params: attach, callbackUrl and channelSign
     * @param orderInfo    Order information
     * @param roleInfo     role information
     */
    void pay(Activity activity, String sdkOrderId, String extrasParams, OrderInfo orderInfo, RoleInfo roleInfo);

    /**
     * Recharge Bi
     * @param activity caller
     * @param orderInfo Order information
     * @param roleInfo Role information
     */
    void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);

    /**
     * Get pay param
     *
     * @return params
     */
    String getPayParams();
}
