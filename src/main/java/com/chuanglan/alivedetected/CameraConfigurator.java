package com.chuanglan.alivedetected;

import android.hardware.Camera;

/** Set by the app: configures the opened camera and returns the preview size it chose. */
public interface CameraConfigurator {
    Camera.Size configure(Camera camera);
}
