/*
 * Completes an order for payment and passes it to two onPay steps. It stores the platform order id
 * and the fields parsed from the extra parameters in the order. It then hands the order to the
 * user adapter's onPay, and after that to this class's own onPay hook. getPayParams returns null
 * and charge does nothing.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.PayUtil;

import org.json.JSONObject;

public class BasePayAdapter implements IPayAdapter {
    private static final String TAG = "PayAdapter.Base";

    @Override
    public void pay(final Activity activity, final String sdkOrderId, final String extrasParams, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        // parse extra params
        PayUtil.PayExParams payExParams = PayUtil.getIns().analyseExParams(extrasParams);
        // orderInfo must not be null, because these writes change the caller's object in place.
        orderInfo.sdkOrderId = sdkOrderId;
        orderInfo.sdkCallbackUrl = payExParams.callbackUrl;
        orderInfo.channelSign = payExParams.channelSign;
        orderInfo.strExData = payExParams.attach;
        try {
            // The raw attach text is kept in strExData. If it does not parse as a JSON object,
            // exData becomes an empty object, so exData is set either way.
            orderInfo.exData = new JSONObject(payExParams.attach);
        } catch (Exception e) {
            orderInfo.exData = new JSONObject();
        }

        // The cast needs ChannelAdapter to return a BaseUserAdapter; any other type throws
        // ClassCastException.
        BaseUserAdapter adapter = (BaseUserAdapter)(ChannelAdapter.getInstance().adapterUser());
        adapter.onPay(activity, orderInfo, roleInfo);
        // The subclass hook runs after the user adapter's onPay, and both get the same filled
        // order.
        onPay(activity, orderInfo, roleInfo);
    }

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {

    }




    /**
     * 实际充值方法, 子类实现
     *
     * @param activity
     * @param orderInfo
     * @param roleInfo
     */
    public void onPay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo) {

    }


}
