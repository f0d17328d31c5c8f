/*
 * Holds one key/value pair sent as a form field, ordered by key and then by value.
 */
package com.fenvoria.net;

import java.io.Serializable;

public class QueryParam implements Serializable,Comparable {
    public String key;
    public String value;

    public QueryParam(String name, String value) {
        this.key = name;
        this.value = value;
    }

    @Override
    public int compareTo(Object o) {
        QueryParam that = (QueryParam) o;
        int cm = this.key.compareTo(that.key);
        // Equal keys fall back to the value, so ("a","2") sorts after ("a","1").
        return cm == 0 ? this.value.compareTo(that.value) : cm;
    }
}
