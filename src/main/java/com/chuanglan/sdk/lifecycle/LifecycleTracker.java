/*
 * Keeps static activity-tracking state: the current activity, a set of registered trackers and the
 * last active time. It also attaches ActivityTrackingCallbacks to the application.
 */
package com.chuanglan.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashSet;

import tracking.ActivityTrackingCallbacks;

public class LifecycleTracker {
        /** The current activity. */
        public static Activity currentActivity;

        /**
         * Registered tracker instances.
         */
        public static final HashSet<ActivityTracker> activityTrackers = new HashSet<>();

        /**
         * Time in ms of the last active activity.
         */
        public static long lastActiveTime;

        /**
         * Null is ignored; because the trackers are kept in a HashSet, adding the same tracker
         * twice stores it once.
         */
        public static void addActivityTracker(ActivityTracker tracker) {
            if(tracker!=null){
                activityTrackers.add(tracker);
            }
        }

        /**
         * Removing a tracker that was never added does nothing.
         */
        public static void removeActivityTracker(ActivityTracker tracker) {
            activityTrackers.remove(tracker);
        }

        /**
         * Registers only when the application context is an Application; each call registers a new
         * callback object, so two calls register two.
         */
        public static void registerActivityLifecycleCallbacks(Context context){
            if(context!=null && context.getApplicationContext()!=null
                    &&  (context.getApplicationContext() instanceof Application)) {
                ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTrackingCallbacks());
            }
        }

}
