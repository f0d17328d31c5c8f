package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.ICallBack;

/**
 * Extend Functions Adapter Interface
 */
public interface IExtendAdapter {

    /**
     * Whether the specified function is supported
     *
     * @param funcType Function call type
     * @return true if supported
     */
    boolean isFunctionSupported(int funcType);

    /**
     * Call the specified function
     *
     * @param activity caller
     * @param funcType Call type
     * @return Call result
     */
    String callFunction(Activity activity, int funcType);

    /**
     * Call method with parameters
     * @param activity caller
     * @param funcType Call type
     * @param infos Parameter information
     */
    void callFunctionWithParams(Activity activity, int funcType, Object... infos);

    /**
     * Call method with parameters and callback
     *
     * @param activity caller
     * @param funcType Call type
     * @param callback Callback proxy
     * @param infos Parameter information
     */
    void callFunctionWithParamsCallBack(Activity activity,
                                        int funcType,
                                        final ICallBack callback,
                                        Object ...infos);
}
