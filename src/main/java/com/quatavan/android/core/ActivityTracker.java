/*
 * Tracks Activity lifecycle state in one process-wide tracker: it records the current activity and
 * the list of live activities, and passes every lifecycle, result, permission and configuration
 * callback on to the registered listeners. getCurrentActivity sets up tracking lazily. When no
 * current activity is recorded, it takes the top activity from YWUtils, replays the created and
 * resumed callbacks for it, and then registers the tracker with the application so later callbacks
 * come from the framework. Both lists are CopyOnWriteArrayList, so a listener may add or remove
 * listeners during a dispatch loop; the loop keeps iterating over the snapshot it started with.
 */
package com.quatavan.android.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quatavan.android.event.YWLifecycleListener;
import com.quatavan.android.utils.YWLogger;
import com.quatavan.android.utils.YWUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity生命周期跟踪者
 */
public class ActivityTracker implements YWLifecycleListener {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Returns the recorded activity if there is one; otherwise it bootstraps from the top
     * activity. Replaying created then resumed leaves currentActivity pointing at that activity
     * and lets listeners see it as they would a real launch.
     */
    public static Activity getCurrentActivity(){
        if (YWUtils.isEmpty(getInstance().currentActivity)){
            Activity activity = YWUtils.getTopActivity();
            // Null check comes before the replayed calls, so a null top activity throws here and
            // is never stored as current, tracked or passed to listeners.
            Objects.requireNonNull(activity);
            getInstance().onActivityCreated(activity,new Bundle());
            getInstance().onActivityResumed(activity);
            // Registration comes after the replay, so the framework's own callbacks only cover
            // lifecycle events that happen from this point on.
            activity.getApplication().registerActivityLifecycleCallbacks(getInstance());
        }
        return getInstance().currentActivity;
    }

    /**
     * Set by created, started and resumed; cleared only when that same activity is destroyed.
     */
    private Activity currentActivity;
    /**
     * Activities that have been created and not yet destroyed, each held at most once.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private final List<YWLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityTracker() {

    }

    /**
     * finish() only asks each activity to close; entries leave the list later through
     * onActivityDestroyed, and the copy-on-write iteration is not disturbed by those removals.
     */
    public void finishAll(){
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 添加一个生命周期监听器
     */
    public final void addListener(YWLifecycleListener listener) {
        // Ignores an empty listener or one already registered, so a listener never receives the
        // same callback twice.
        if (YWUtils.isNotEmpty(listener) && !listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * 去掉一个声明周期监听器
     */
    public final void removeListener(YWLifecycleListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        YWLogger.d("%s: %s", activity, bundle);
        // Created, started and resumed each mark the activity as current. Paused and stopped
        // keep it; destroying the current activity clears it.
        currentActivity = activity;
        // The contains check keeps an activity from being listed twice if its created callback
        // arrives more than once, for example once from the replay in getCurrentActivity and once
        // from the framework.
        if (!activities.contains(activity))
            activities.add(activity);
        for (YWLifecycleListener listener: listeners)
            listener.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        YWLogger.d("%s", activity);
        currentActivity = activity;
        for (YWLifecycleListener listener: listeners)
            listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        YWLogger.d("%s", activity);
        currentActivity = activity;
        for (YWLifecycleListener listener: listeners)
            listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        YWLogger.d("%s", activity);
        for (YWLifecycleListener listener: listeners)
            listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        YWLogger.d("%s", activity);
        for (YWLifecycleListener listener: listeners)
            listener.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        YWLogger.d("%s: %s", activity, bundle);
        for (YWLifecycleListener listener: listeners)
            listener.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        YWLogger.d("%s", activity);
        // Removed before the listeners are notified, so during onActivityDestroyed they already
        // see a list without this activity.
        activities.remove(activity);
        // This is an identity check: destroying a background activity leaves the current one in
        // place.
        if (currentActivity == activity)
            currentActivity = null;
        for (YWLifecycleListener listener: listeners)
            listener.onActivityDestroyed(activity);
    }

    /**
     * No framework callback delivers activity results; they reach listeners only when a caller
     * passes them to this method. The same holds for permission results and configuration changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (YWLifecycleListener listener: listeners)
            listener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (YWLifecycleListener listener: listeners)
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfiguration(Configuration configuration) {
        for (YWLifecycleListener listener: listeners)
            listener.onConfiguration(configuration);
    }

    /**
     * No-op implementation of every callback, so a subclass can override only the events it needs.
     */
    public static class EmptyLifecycleListener implements YWLifecycleListener {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public void onConfiguration(Configuration configuration) {

        }
    }
}
