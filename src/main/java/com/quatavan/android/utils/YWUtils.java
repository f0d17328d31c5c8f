/*
 * Provides emptiness checks and a way to find the resumed activity without ActivityTracker.
 * isEmpty recognises only null, CharSequence, Collection and Map. getTopActivity reads the
 * process's activity records by reflection and returns the first record whose paused flag is
 * false.
 */
package com.quatavan.android.utils;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * YW平台工具类
 */
public class YWUtils {

    /**
     * True for null, an empty string, collection or map.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null)
            return true;
        if (obj instanceof CharSequence)
            return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection)
            return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map)
            return ((Map<?, ?>) obj).isEmpty();
        // Any other type, arrays and numbers included, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * The resumed activity of this process, read from ActivityThread's records; null when there
     * is none or the records can't be read.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            // currentActivityThread is static, so invoke takes null as its receiver.
            Object thread = current.invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            // When more than one record is unpaused, the map's iteration order decides which one
            // is returned.
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // Returns on the first unpaused record, so later records are never examined.
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a field that is absent on this Android version, ends
            // here, and the method returns null.
            YWLogger.d("getTopActivity: %s", e);
        }
        return null;
    }
}
