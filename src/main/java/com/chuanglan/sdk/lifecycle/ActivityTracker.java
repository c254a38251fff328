package com.chuanglan.sdk.lifecycle;

import android.app.Activity;

/** Receives the lifecycle events of every activity; subclasses override what they need. */
public abstract class ActivityTracker {

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
