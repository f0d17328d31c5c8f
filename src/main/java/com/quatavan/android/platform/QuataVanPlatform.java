package com.quatavan.android.platform;

import android.app.Activity;

import com.quatavan.android.core.ActivityTracker;

/**
 * YW平台: what a channel may ask of the platform.
 */
public class QuataVanPlatform {

    /**
     * The activity in front, as ActivityTracker last saw it.
     */
    public static Activity getActivity() {
        // Read on every call rather than kept, so it follows activity changes.
        return ActivityTracker.getCurrentActivity();
    }
}
