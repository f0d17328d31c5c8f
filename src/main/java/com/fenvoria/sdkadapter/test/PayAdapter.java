/*
 * Pay adapter handed out by the test AdapterFactory: pay and charge do nothing, so no payment
 * starts and no pay result is reported from here, and getPayParams returns null.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IPayAdapter;

class PayAdapter implements IPayAdapter {

    @Override
    public void pay(Activity activity, String sdkOrderId, String extrasParams, OrderInfo orderInfo, RoleInfo roleInfo) {

    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {

    }

    @Override
    public String getPayParams() {
        return null;
    }
}
