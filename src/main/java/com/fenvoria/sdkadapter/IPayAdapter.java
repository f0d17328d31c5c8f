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
     * @param sdkOrderInfo Sdk order number information
     * @param orderInfo    Order information
     * @param roleInfo     role information
     */
    void pay(Activity activity, String sdkOrderInfo, String fcmIndulge, OrderInfo orderInfo, RoleInfo roleInfo);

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
