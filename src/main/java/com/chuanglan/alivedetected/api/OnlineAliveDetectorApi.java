/*
 * Runs online liveness detection on camera id 1 through shared singletons. start stores the config
 * and listener in DetectManager, resets DetectFlags, hands the activity and camera id to
 * CameraManager, posts a start event and starts the timeout timer. bindSurfaceHolder must come
 * after start, once the preview surface exists: it opens the camera, orients it, applies the
 * configured preview size and starts the preview with CameraManager's frame callback. tryAgain
 * resets the same flags and restarts preview and timer on the camera that is already open.
 */
package com.chuanglan.alivedetected.api;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.chuanglan.alivedetected.CameraManager;
import com.chuanglan.alivedetected.CameraConfigurator;
import com.chuanglan.alivedetected.DetectEventRunnable;
import com.chuanglan.alivedetected.DetectFlags;
import com.chuanglan.alivedetected.DetectorFactory;
import com.chuanglan.alivedetected.DetectManager;
import com.chuanglan.alivedetected.ErrorReporter;
import com.chuanglan.alivedetected.NoopPresenter;
import com.chuanglan.alivedetected.OnlineAliveDetectedApiModel;
import com.chuanglan.alivedetected.TimeoutDetectApiModel;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.alivedetected.interfaces.IVideoRecordListener;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.lifecycle.LifecycleTracker;
import com.chuanglan.sdk.tools.LogTool;

import config.DetectConfig;

import java.io.IOException;
import java.lang.ref.Reference;

public class OnlineAliveDetectorApi {

    private static volatile OnlineAliveDetectorApi INSTANCE = null;

    private OnlineAliveDetectorApi() {
    }

    /**
     * Double-checked locking on the class object; the volatile field makes the finished instance
     * visible to other threads.
     */
    public static OnlineAliveDetectorApi getInstance() {
        if (INSTANCE == null) {
            synchronized (OnlineAliveDetectorApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnlineAliveDetectorApi();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * @param listener listener
     */
    public void start(DetectConfig sdkConfiguration, IAliveDetectedListener listener) {

        new NoopPresenter();
        OnlineAliveDetectedApiModel apiModel = OnlineAliveDetectedApiModel.getInstance();
        // Both values are stored before the null check, so a null configuration still replaces the
        // previous one in DetectManager.
        DetectManager.getInstance().config = sdkConfiguration;
        DetectManager.getInstance().aliveDetectedListener = listener;
        if (sdkConfiguration == null) {
            ErrorReporter.reportError(String.valueOf(22222),
                    "SdkConfiguration is null, please create SdkConfiguration object when call OnlineAliveDetectorApi.getInstance().start() method!");
            return;
        }
        // Setup stops here whenever createDetector(1) returns false.
        if (!DetectorFactory.createDetector(1)) {
            return;
        }
        Reference<Activity> activityReference = sdkConfiguration.activityReference;
        if (activityReference == null || activityReference.get() == null) {
            ErrorReporter.reportError(String.valueOf(22222), "Activity is null!");
            return;
        }
        // Clears pass, recording, detecting and action-count state so nothing from an earlier
        // session carries into this one.
        DetectFlags.passed.set(false);
        DetectFlags.picDetecting.set(false);
        DetectFlags.recordStarted.set(false);
        DetectFlags.detecting.set(false);
        DetectFlags.actionCount.set(0);
        CameraManager.getInstance().apiModel = apiModel;
        CameraManager camera1Api = CameraManager.getInstance();
        Activity activity = activityReference.get();
        // Frees a camera left from an earlier session, because Camera.open in bindSurfaceHolder
        // fails while the camera is still held.
        if (camera1Api.camera != null) {
            camera1Api.releaseCamera();
        }
        camera1Api.activity = activity;
        // bindSurfaceHolder passes this id to Camera.open and Camera.getCameraInfo.
        camera1Api.cameraId = 1;
        LifecycleTracker.addActivityTracker(camera1Api);
        IAliveDetectedListener aliveDetectedListener = DetectManager.getInstance().aliveDetectedListener;
        if (aliveDetectedListener != null) {
            // The listener is called on the main thread with event code 1, and only when one was
            // given.
            MainHandler.post(new DetectEventRunnable(aliveDetectedListener, 1));
        }
        // The timer starts only after the camera state is ready, and only when every earlier check
        // has passed.
        TimeoutDetectApiModel.getInstance().startTimer();
    }


    @Deprecated
    public void tryAgain() {
        // Keeps the token already held in the stored config.
        onceAgain();
    }

    /**
     * 再试一次
     */
    public void tryAgain(String authToken) {
        // The token is replaced only after the reset, and only when a config from start exists.
        onceAgain();
        try {
            DetectConfig session = DetectManager.getInstance().config;
            if (session != null) {
                session.authToken = authToken;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reuses the camera opened by bindSurfaceHolder rather than opening a new one; if no camera is
     * open, only the flags and timer are reset.
     */
    private void onceAgain() {
        DetectFlags.passed.set(false);
        DetectFlags.picDetecting.set(false);
        DetectFlags.recordStarted.set(false);
        DetectFlags.detecting.set(false);
        DetectFlags.actionCount.set(0);

        CameraManager reconnectApi = CameraManager.getInstance();
        try {
            Camera camera = reconnectApi.camera;
            if (camera != null) {
                // The preview callback is attached again so frames reach CameraManager for
                // detection after the retry.
                camera.setPreviewCallback(reconnectApi.previewCallback);
                reconnectApi.camera.reconnect();
            }
        } catch (IOException e) {
            LogTool.e("Camera1Api<TAG->", "IOException: " + e.toString());
            e.printStackTrace();
        }

        CameraManager previewApi = CameraManager.getInstance();
        // This try is separate, so a failed reconnect still lets the preview restart.
        try {
            Camera camera = previewApi.camera;
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Throwable e) {
            LogTool.e("Camera1Api<TAG->", "Throwable3: " + e.toString());
            e.printStackTrace();
        }

        // Stopping first makes the timeout count from this retry and not from the earlier start.
        TimeoutDetectApiModel.getInstance().stopTimer();
        TimeoutDetectApiModel.getInstance().startTimer();


    }


    public void bindSurfaceHolder(SurfaceHolder surfaceHolder) {
        CameraManager camera1Api = CameraManager.getInstance();
        try {
            // activity is set only by start; if start has not run, this logs and returns without
            // opening the camera.
            if (camera1Api.activity == null) {
                LogTool.d("Camera1Api<TAG->", "surfaceHolder \u521d\u59cb\u5316\u592a\u65e9\u4e86");
                return;
            }
            // Releases the camera held from an earlier bind before opening it again.
            if (camera1Api.camera != null) {
                camera1Api.releaseCamera();
            }
            Camera camera = Camera.open(camera1Api.cameraId);
            camera1Api.camera = camera;
            Activity activity = camera1Api.activity;
            int cameraId = camera1Api.cameraId;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // screen rotation in degrees
            int degrees = 0;
            if (rotation == Surface.ROTATION_90) {
                degrees = 90;
            } else if (rotation == Surface.ROTATION_180) {
                degrees = 180;
            } else if (rotation == Surface.ROTATION_270) {
                degrees = 270;
            }
            // front camera output is mirrored
            int displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            // Worked example: a front camera with sensor orientation 270 and display rotation 90
            // gives (270+90)%360=0, then (360-0)%360=0; a back camera with orientation 90 and
            // rotation 0 gives (90-0+360)%360=90.
            if (camera != null) {
                camera.setDisplayOrientation(displayOrientation);
            }
            Camera openedCamera = camera1Api.camera;
            DetectConfig config = DetectManager.getInstance().config;
            // Without a camera configurator, previewSize keeps its earlier value and the camera
            // runs with its current parameters.
            if (config != null) {
                CameraConfigurator cameraConfigurator = config.cameraConfig;
                if (cameraConfigurator != null) {
                    // The configurator sets up the opened camera and returns the preview size kept
                    // in CameraManager.
                    camera1Api.previewSize = cameraConfigurator.configure(openedCamera);
                } else {
                    LogTool.e("Camera1Api<TAG->", "iCameraConfig is null, please call setICameraConfig() method!");
                }
            }
            // The display and the frame callback are both set before startPreview, so the first
            // frames already reach detection.
            camera1Api.camera.setPreviewDisplay(surfaceHolder);
            camera1Api.camera.setPreviewCallback(camera1Api.previewCallback);
            camera1Api.camera.startPreview();
            LogTool.d("Camera1Api<TAG->", "\u76f8\u673a\u9884\u89c8\u6253\u5f00\u4e86");
        } catch (Throwable e) {
            LogTool.e("Camera1Api<TAG->", "Throwable1: " + e.toString());
            e.printStackTrace();
        }
    }

    public void setIVideoRecordListener(IVideoRecordListener iVideoRecordListener) {
        // Stored in DetectManager next to the detection listener.
        DetectManager.getInstance().videoRecordListener = iVideoRecordListener;

    }
}
