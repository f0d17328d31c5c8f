package com.wellavan.x5yx;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wellavan.plugs.JsProxy;

/**
 * The game's X5 WebView, inflated from fjwl_activity_main. It turns JavaScript on and registers
 * JsProxy as window.FJWLJsProxy when it is made, so the page has its bridge from the first load.
 */
public class X5WebView extends WebView {
    /**
     * The page's bridge name: the page calls window.FJWLJsProxy.Login() and so on.
     */
    public static final String JS_INTERFACE = "FJWLJsProxy";

    /**
     * The field initialiser runs before the constructor body calls setJavascript, so the proxy
     * already exists when it is registered.
     */
    private final JsProxy jsProxy = new JsProxy(this);

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, so the bridge is in place before the first page load.
        setJavascript();
    }

    public void setJavascript() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        addJavascriptInterface(jsProxy, JS_INTERFACE);
    }
}
