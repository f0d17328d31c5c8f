/*
 * Extends org.json.JSONObject so that put never throws and getInt and getString match keys
 * case-insensitively. When a lookup fails they return the intValue or stringValue fields. The case
 * map is filled only by the String constructor, so keys added later with put are matched by exact
 * case. Example: parsing {"UserId":5} maps "userid" to "UserId", so getInt("USERID") returns 5,
 * while getInt("age") returns intValue, which is 0 unless set.
 */
package com.fenvoria.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject {
    /**
     * Maps each lower-cased key to the key as written in the source. If two keys differ only in
     * case, the one iterated last wins.
     */
    public HashMap<String, String> map = new HashMap<>();
    public int intValue;
    public String stringValue;

    public JSONObject() {
    }

    public JSONObject(String source) throws JSONException {
        super(source);
        Iterator<String> keys = keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key.toLowerCase(Locale.ROOT), key);
        }
    }

    /**
     * Any exception, such as a null name or a NaN double, is printed and swallowed, and every
     * overload returns this for chaining.
     */
    @Override
    public org.json.JSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public org.json.JSONObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public org.json.JSONObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public org.json.JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public org.json.JSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public int getInt(String name) {
        try {
            name = getKey(name);
            return super.getInt(name);
        } catch (Exception ignored) {
        }
        return intValue;
    }

    @Override
    public String getString(String name) {
        try {
            name = getKey(name);
            return super.getString(name);
        } catch (Exception ignored) {
        }
        return stringValue;
    }

    public String getKey(String name) {
        // Lower-cased with Locale.ROOT, as in the constructor, whatever the device locale.
        String value = map.get(name.toLowerCase(Locale.ROOT));
        return value != null ? value : name;
    }
}
