/*
 * Writes shared static state in LifecycleTracker: the current activity on create and resume, the
 * last active time on resume, and a cleared activity on destroy. Resume, stop and destroy events
 * are forwarded to each registered tracker. Start, pause and save-state do nothing.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.chuanglan.sdk.lifecycle.ActivityTracker;
import com.chuanglan.sdk.lifecycle.LifecycleTracker;

import java.util.ArrayList;

/** Keeps LifecycleTracker's current activity and hands the events to its trackers. */
public class ActivityTrackingCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so currentActivity is already filled in before the
        // first resume.
        LifecycleTracker.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LifecycleTracker.currentActivity = activity;
        // Wall-clock milliseconds, so this value shifts if the system clock changes.
        LifecycleTracker.lastActiveTime = System.currentTimeMillis();
        // A copy, because a tracker may remove itself while handling the event.
        for (ActivityTracker tracker : new ArrayList<>(LifecycleTracker.activityTrackers)) {
            tracker.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityTracker tracker : new ArrayList<>(LifecycleTracker.activityTrackers)) {
            tracker.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one. If an older activity
        // is destroyed after a newer one has resumed, the newer one stays current.
        if (LifecycleTracker.currentActivity == activity) {
            LifecycleTracker.currentActivity = null;
        }
        for (ActivityTracker tracker : new ArrayList<>(LifecycleTracker.activityTrackers)) {
            tracker.onActivityDestroyed(activity);
        }
    }
}
