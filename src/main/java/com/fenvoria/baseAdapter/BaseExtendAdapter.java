/*
 * Default extension adapter that supports no function code: isFunctionSupported returns false,
 * both call methods ignore their arguments, and callFunction returns null.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;

import com.fenvoria.ICallBack;
import com.fenvoria.sdkadapter.IExtendAdapter;

public class BaseExtendAdapter implements IExtendAdapter {
    @Override
    public void callFunctionWithParams(Activity activity, int functionCode, Object... params) {

    }

    @Override
    public boolean isFunctionSupported(int functionCode) {
        return false;
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int functionCode, ICallBack callBack, Object... params) {

    }

    @Override
    public String callFunction(Activity activity, int functionCode) {

        // Returns null, not an empty string, so callers must check the result before using it.
        return null;
    }
}
