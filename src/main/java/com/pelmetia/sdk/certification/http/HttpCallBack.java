package com.pelmetia.sdk.certification.http;

/**
 * Result of an HttpUtils request; may be called on a background thread.
 */
public interface HttpCallBack {
    /**
     * The response body of a 2xx answer.
     */
    void doSuccess(String t);

    /**
     * message is the answer's body (or the error's text); code is the HTTP status, or -1 when no
     * answer came.
     */
    void doFailure(String message, int code);
}
