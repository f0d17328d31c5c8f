package com.wellavan.x5yx;

import com.torvevex.djsd.MyApplication;

/**
 * The tests' Application: MyApplication with GameApplication.initX5 off, since
 * QbSdk.initX5Environment leaves background threads running from test to test. The start
 * (ShellStart) runs MyApplication itself.
 */
public class NoX5Application extends MyApplication {
    @Override
    public void onCreate() {
        // This must be set before super.onCreate() so that the start sees X5 init turned off.
        GameApplication.initX5 = false;
        super.onCreate();
    }
}
