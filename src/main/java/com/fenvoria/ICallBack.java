package com.fenvoria;

/**
 * Callback handed to IExtendAdapter.callFunctionWithParamsCallBack. No adapter here calls it back
 * yet, so it declares no methods; a channel's extension adapter defines what it reports.
 */
public interface ICallBack {
}
