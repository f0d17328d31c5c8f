/*
 * Sends form-encoded POST or plain GET requests through HttpURLConnection and returns an
 * HttpResponse that wraps the open connection. The public post and get methods both pass into one
 * request method. It picks the verb from whether parameters are given, applies the timeouts and
 * stored headers, and tries again up to retryCount extra times with a short sleep between tries.
 * Only a 200 status ends the loop early and is returned. Any other final status becomes an
 * exception whose message is the code, a pipe and a description. The default header asks for gzip,
 * which HttpResponse undoes when it reads the body.
 */
package com.fenvoria.net;

import com.fenvoria.exception.CrashUtils;
import com.fenvoria.utils.CalviFenLog;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpClient implements Serializable {
	private static String logTag;
	private Map<String, String> header = new HashMap<>();
	/**
	 * Number of extra attempts after the first one, so at 0 each request is tried exactly once.
	 */
	private int retryCount = 0;

	// time to wait before retry
	private int retryIntervalMillis = 200;
	private int connectTimeout = 5000;
	private int readTimeout = 5000;

	public HttpClient() {
		header.put("Accept-Encoding", "gzip");

		String clzName = getClass().getCanonicalName();
		// logTag is static, so each new instance overwrites it for all instances. For example,
		// "com.fenvoria.net.HttpClient" gives "Request HttpClient".
		logTag = "Request "
				+ clzName.substring(clzName.lastIndexOf(".") + 1, clzName.length());
	}

	/**
	 * Issues an HTTP POST request
	 *
	 * @param url
	 *            the request URL
	 * @param params
	 *            the request parameters
	 * @return the response
	 * @throws Exception
	 */
	public final HttpResponse post(String url, QueryParam[] params) throws Exception {
		return request(url, params);
	}

	/**
	 * Issues an HTTP GET request.
	 *
	 * @param url
	 *            the request URL
	 * @return the response
	 * @throws Exception
	 */
	public final HttpResponse get(String url) throws Exception {
		return request(url, null);
	}

	private HttpResponse request(String url, QueryParam[] params) throws Exception {
		// A null params array means GET, while an empty array still means POST with an empty body.
		return request(url, params, params == null ? "GET" : "POST");
	}

	private HttpResponse request(String url, QueryParam[] params, String method) throws Exception {
		int retriedCount;
		int retry = retryCount + 1;
		HttpResponse res = null;
		int responseCode = -1;
		OutputStream osw = null;
		String errorMessage = null;
		for (retriedCount = 0; retriedCount < retry; retriedCount++) {
			try {
				if (connectTimeout > 0) {
					// System properties are shared by the whole JVM, so these values stay set for
					// other connections after this call.
					System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(connectTimeout));
				}
				if (readTimeout > 0) {
					System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(readTimeout));
				}

				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				con.setConnectTimeout(connectTimeout);
				con.setReadTimeout(readTimeout);
				con.setDoInput(true);
				addRequestHeader(con);
				if (params != null || "POST".equals(method)) {
					con.setRequestMethod("POST");
					con.setRequestProperty(
							"Content-Type", "application/x-www-form-urlencoded");
					con.setDoOutput(true);
					String postParam = paramsToString(params);
					byte[] bytes = postParam.getBytes("UTF-8");
					con.setRequestProperty(
							"Content-Length", Integer.toString(bytes.length));
					osw = con.getOutputStream();
					osw.write(bytes);
					osw.flush();
					osw.close();
					// Nulling the stream after closing it keeps the finally block from closing it
					// a second time.
					osw = null;
				} else if ("DELETE".equals(method)) {
					con.setRequestMethod("DELETE");
				} else {
					con.setRequestMethod("GET");
				}
				res = new HttpResponse(con);
				responseCode = con.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					break;
				}
				// A non-200 response is never returned, so its connection is released here.
				con.disconnect();
			} catch (Exception e) {
				// A failed attempt is only logged, so the loop goes on to the next try and
				// responseCode keeps its previous value.
				CrashUtils.printThrowableInfo(e);
			} finally {
				if (osw != null) {
					try {
						osw.close();
					} catch (Exception ignore) {
					}
				}
			}

			try {
				CalviFenLog.d(logTag, "http request sleeping " + retryIntervalMillis + " millisecs for next retry");

				// Reached only after a failed attempt, because a 200 breaks out before this point;
				// an interrupt restores the flag instead of stopping the retries.
				Thread.sleep(retryIntervalMillis);
			} catch (InterruptedException ignore) {
				Thread.currentThread().interrupt();
			}
		}
		// If every attempt threw, responseCode is still -1 and the default case gives the message
		// "-1|". A 304 leaves errorMessage null, which gives "304|null".
		if (responseCode != HttpURLConnection.HTTP_OK) {
			switch (responseCode) {
				case HttpURLConnection.HTTP_NOT_MODIFIED:
					break;
				case HttpURLConnection.HTTP_BAD_REQUEST:
					errorMessage = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
					break;
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					errorMessage = "Authentication credentials were missing or incorrect.";
					break;
				case HttpURLConnection.HTTP_FORBIDDEN:
					errorMessage = "The request is understood, but it has been refused.  An accompanying error message will explain why.";
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
					errorMessage = "The URI requested is invalid or the resource requested, such as a user, does not exists.";
					break;
				case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
					errorMessage = "Returned by the Search API when an invalid format is specified in the request.";
					break;
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					errorMessage = "Something is broken.  Please post to the group so the team can investigate.";
					break;
				case HttpURLConnection.HTTP_BAD_GATEWAY:
					errorMessage = "server is down or being upgraded.";
					break;
				case HttpURLConnection.HTTP_UNAVAILABLE:
					errorMessage = "Service Unavailable: The servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
					break;
				default:
					errorMessage = "";
			}
			throw new Exception(responseCode + "|" + errorMessage);
		}

		return res;
	}

	private void addRequestHeader(HttpURLConnection con) {
		// Runs before the method is set and before output is opened, because request properties
		// cannot be changed once the connection is connected.
		for (String key : header.keySet()) {
			con.addRequestProperty(key, header.get(key));
		}
	}

	private static String paramsToString(QueryParam[] params) {
		if (params == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		// Pairs are joined with & and both parts are URL-encoded, so key "a b" with value "x&y"
		// becomes "a+b=x%26y". An empty array gives an empty body.
		for (int j = 0; j < params.length; j++) {
			if (j != 0) {
				buf.append("&");
			}
			try {
				buf.append(URLEncoder.encode(params[j].key, "UTF-8")).append("=").append(URLEncoder.encode(params[j].value, "UTF-8"));
			} catch (UnsupportedEncodingException neverHappen) {
			}
		}
		return buf.toString();
	}

	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public final void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
}
