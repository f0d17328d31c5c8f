/*
 * Pays and exits through the demo channel's base adapters. pay parses the extra-params JSON into
 * OrderInfo fields and then hands the order to the demo UserAdapter's onPay hook. exit shows a
 * confirm dialog because the demo adapter's showSelfExit returns true. setUp starts the SDK and
 * picks "demo" again for each test.
 */
package com.fenvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.demo.UserAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Pay through the base adapters, and exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayExitTest {
    private Activity activity;
    private IAdapterFactory channel;

    @Before
    public void setUp() throws Exception {
        activity = FenvoriaSupport.start();
        channel = FenvoriaSupport.channel("demo");
    }

    @After
    public void tearDown() throws Exception {
        FenvoriaSupport.reset();
    }

    @Test
    public void payFillsTheOrderFromTheExtraParamsForTheChannelHook() throws Exception {
        OrderInfo order = new OrderInfo();
        // attach is itself a JSON string, {"gift":3}, which ends up parsed into exData.
        // callbackUrl and channelSign are copied into their own fields.
        channel.adapterPay().pay(activity, "SDK-1",
                "{\"attach\":\"{\\\"gift\\\":3}\",\"callbackUrl\":\"http://127.0.0.1/cb\",\"channelSign\":\"s1\"}",
                order, new RoleInfo());
        // The hook received the same order object that was passed in.
        assertSame(order, ((UserAdapter) channel.adapterUser()).paid);
        assertEquals("SDK-1", order.sdkOrderId);
        assertEquals("http://127.0.0.1/cb", order.sdkCallbackUrl);
        assertEquals("s1", order.channelSign);
        assertEquals(3, order.exData.getInt("gift"));
    }

    @Test
    public void extraParamsThatAreNoJsonOrLackAKeyLeaveTheRestEmpty() {
        OrderInfo order = new OrderInfo();
        channel.adapterPay().pay(activity, "SDK-2", "{\"attach\":\"plain\",\"channelSign\":\"s2\"}", order, new RoleInfo());
        // "plain" is not JSON, so it is kept as text in strExData and exData stays empty.
        assertEquals("plain", order.strExData);
        assertEquals(0, order.exData.length());
        // callbackUrl is missing from the input, and it comes out as "" rather than null.
        assertEquals("", order.sdkCallbackUrl);
        assertEquals("", order.channelSign);
    }

    @Test
    public void exitAsksThroughTheChannelAndConfirmFinishesTheActivity() throws Exception {
        // The base adapter reports the demo adapter's showSelfExit value, which is true.
        assertTrue(channel.adapterSdk().isShowExitDialog());
        channel.adapterSdk().exit(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the work posted by the click finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A channel name with no adapter class of its own gets no exit dialog.
        assertFalse(FenvoriaSupport.channel("none").adapterSdk().isShowExitDialog());
    }
}
