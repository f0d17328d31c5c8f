/*
 * Wraps an HttpURLConnection whose request has already been sent and turns its body into JSON on
 * demand. The constructor picks the error stream or the normal stream and adds gzip decoding when
 * the server says so. getBody reads that stream once, caches the text, then closes the stream and
 * disconnects. Both JSON getters go through that cache, so they can be called repeatedly.
 */
package com.fenvoria.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data class representing HTTP Response.
 *
 */
public class HttpResponse {
    private int responseCode;

    private HttpURLConnection connection;

    private InputStream inputStream;

    private String body = null;
    /**
     * Set once the stream has been read; from then on body holds the cached text.
     */
    private boolean close = false;
    /**
     * The error stream is non-null only when the server sent an error body, so it is tried first.
     * Otherwise the normal stream is used; an error status with no body leaves no stream.
     */
    public HttpResponse(HttpURLConnection con) throws IOException {
        connection = con;
        responseCode = con.getResponseCode();
        inputStream = con.getErrorStream();
        if (inputStream == null && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            inputStream = con.getInputStream();
        }

        if (null != inputStream) {
            if ("gzip".equals(con.getContentEncoding())) {
                // the response is gzipped
                inputStream = new GZIPInputStream(inputStream);
            }
        }
    }
    public final JSONArray getJSONArray() throws Exception {
        // No stream or an empty body yields an empty array instead of a parse error.
        if(getBody()==null || getBody().length()==0){
            return new JSONArray();
        }
        try {
            return new JSONArray(getBody());
        } catch (Exception jsone) {
            // The raw body is added to the message to show what failed to parse.
            throw new Exception(jsone.getMessage() + ":" + this.body, jsone);
        }
    }

    public final JSONObject getJSONObject() throws Exception {
        if(getBody()==null || getBody().length()==0){
            return new JSONObject();
        }
        try {
            return new JSONObject(getBody());
        } catch (JSONException jsone) {
            throw new Exception(jsone.getMessage() + ":" + this.body, jsone);
        }
    }

    private String getBody() throws Exception {
        try {
            if (body == null) {
                if (close) {
                    throw new IllegalStateException("Stream has already been consumed.");
                }
                if(inputStream == null){
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.inputStream, "UTF-8"));
                String line;
                StringBuilder responseBody = new StringBuilder();
                // readLine drops the original line endings and each line gets a "\n", so "a\r\nb"
                // is cached as "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    responseBody.append(line);
                    responseBody.append("\n");
                }
                body = responseBody.toString();
                inputStream.close();
                // After disconnecting, the body can only come from the cache.
                connection.disconnect();
                close = true;
            }
            return body;
        } catch (NullPointerException npe) {
            throw new Exception(npe.getMessage(), npe);
        } catch (IOException ioe) {
            throw new Exception(ioe.getMessage(), ioe);
        }
    }
}
