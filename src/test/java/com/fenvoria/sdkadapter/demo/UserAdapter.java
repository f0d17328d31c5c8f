package com.fenvoria.sdkadapter.demo;

import android.app.Activity;

import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

/**
 * The "demo" channel of the tests and the example: it has only a UserAdapter, so ChannelAdapter
 * falls back to BaseAdapterFactory, which finds this class by name. It keeps the order its pay
 * hook got, counts its SDK starts and asks the player before exiting.
 */
public class UserAdapter extends BaseUserAdapter {
    /**
     * The last order passed to onPay, which PayExitTest checks.
     */
    public OrderInfo paid;
    /**
     * Counts initSDK calls; ConfigChannelTest expects one by the time init success is reported.
     */
    public int started;

    @Override
    public void onLogin(Activity activity) {
    }

    @Override
    public void initSDK(Activity activity) {
        started++;
    }

    @Override
    public void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        paid = orderInfo;
    }

    @Override
    public void onExit(Activity activity) {
        // normalExit shows the confirm dialog that PayExitTest clicks.
        normalExit(activity);
    }

    @Override
    public boolean showSelfExit() {
        // true makes isShowExitDialog report true for this channel.
        return true;
    }
}
