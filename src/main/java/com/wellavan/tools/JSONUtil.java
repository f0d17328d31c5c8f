/*
 * Wraps org.json puts so that a checked JSONException surfaces as an unchecked RuntimeException,
 * letting callers build objects without try blocks.
 */
package com.wellavan.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static JSONObject createJSON( String key, Object value ){

		JSONObject jo = new JSONObject( );
		try {
			jo.put(key, value);
		} catch ( JSONException error ) {
			error.printStackTrace();
			throw new RuntimeException(error);
		}
		return jo;
	}

	public static void add( JSONObject jo, String key, Object value ){

		try {
			jo.put( key, value );
		} catch ( JSONException error ) {
			throw new RuntimeException(error);
		}
	}
}
