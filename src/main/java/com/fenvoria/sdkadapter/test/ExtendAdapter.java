/*
 * Extension adapter handed out by the test AdapterFactory: every funcType reports unsupported,
 * callFunction returns null, and both parameter variants do nothing, so a callback passed in is
 * never invoked.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;

import com.fenvoria.ICallBack;
import com.fenvoria.sdkadapter.IExtendAdapter;

class ExtendAdapter implements IExtendAdapter  {
    @Override
    public boolean isFunctionSupported(int funcType) {
        return false;
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        // The result is null, not an empty string.
        return null;
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... infos) {

    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, ICallBack callback, Object... infos) {

    }
}
