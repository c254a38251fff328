/*
 * Plain settings holder with mutable public fields for token, timing, action count, security level
 * and camera. The activity is held only through a WeakReference, so the config does not keep it
 * alive.
 */
package config;

import android.app.Activity;

import com.chuanglan.alivedetected.CameraConfigurator;

import java.lang.ref.WeakReference;

/** One liveness session's settings, built by SdkConfiguration.Builder. */
public class DetectConfig {
    public String authToken;
    public int timeout;
    public int actionSize;
    public int securityLevel;
    public int actionSecond;
    public CameraConfigurator cameraConfig;
    public WeakReference<Activity> activityReference;
}
