package com.pelmetia.sdk.certification.http;

import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP helper of the SY certification calls.
 */
public class HttpUtils {
    /**
     * One shared client for every call, so connections and threads are reused. Connect, read and
     * write each time out after 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build();

    /**
     * Form POST of params with the given headers, off the calling thread; the answer comes on a
     * background thread. Values are sent as given, so callers pass them already URL-encoded (as
     * LongMaoChannel does with the token). tag names the request in the log.
     */
    public static void doPost(String url, Map<String, String> params, Map<String, String> headers,
                              String tag, HttpCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // addEncoded sends the value without encoding it again. A null value becomes an
                // empty one.
                body.addEncoded(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces any earlier value under the same name.
                request.header(e.getKey(), e.getValue());
            }
        }
        LogUtils.i(tag, "POST " + url);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i(tag, "POST " + url + " failed: " + e);
                // -1 means no HTTP answer came. String.valueOf gives "null" when the exception has
                // no message.
                callBack.doFailure(String.valueOf(e.getMessage()), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // The body can be read only once, so it is read in full here, before the
                    // close.
                    text = response.body() == null ? "" : response.body().string();
                } finally {
                    // Closed in finally so the connection is released even when reading fails. The
                    // status checks below still work on the closed response.
                    response.close();
                }
                if (response.isSuccessful()) {
                    callBack.doSuccess(text);
                } else {
                    // An empty error body falls back to the status text, e.g. "Not Found" for a
                    // 404.
                    callBack.doFailure(text.isEmpty() ? response.message() : text, response.code());
                }
            }
        });
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text, e.g. "" gives "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String digest(String text) {
        try {
            // UTF-8 is fixed, so the digest of non-ASCII text does not depend on the device's
            // default charset.
            byte[] md = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                // Masking with 0xff keeps each byte to two digits: byte -1 gives "ff", not
                // "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
