/*
 * Holds one process-wide camera state: the open Camera, the preview size and frame counter used by
 * CameraFrameCallback, and the Activity the session is tied to. As an ActivityTracker it follows
 * that Activity's lifecycle. When the Activity stops, the camera is released. When it is
 * destroyed, the detection session held in other singletons is torn down and the tracker
 * unregisters itself. Events for any other Activity are ignored.
 */
package com.chuanglan.alivedetected;

import android.app.Activity;
import android.hardware.Camera;

import com.chuanglan.sdk.lifecycle.ActivityTracker;
import com.chuanglan.sdk.lifecycle.LifecycleTracker;
import com.chuanglan.sdk.tools.LogTool;

public class CameraManager extends ActivityTracker {

    public static volatile CameraManager instance;

    public final CameraFrameCallback previewCallback = new CameraFrameCallback(this);

    public int frameCount;
    public int cameraId;
    public Camera.Size previewSize;
    public OnlineAliveDetectedApiModel apiModel;
    public Camera camera;
    public Activity activity;

    private CameraManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭相机
     */
    public final void releaseCamera() {
        frameCount = 0;
        if (camera != null) {
            try {
                // The preview callback is cleared before stopping, so CameraFrameCallback gets no
                // more frames from a camera that is being released. If any step throws, the error
                // is logged and camera keeps its old value.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Throwable ee) {
                LogTool.e("Camera1Api<TAG->", "Throwable2: " + ee.toString());
                ee.printStackTrace();
            }
        }
        LogTool.d("Camera1Api<TAG->", "相机预览关闭了");
    }

    /**
     * 停止预览
     */
    public final void stopPreview() {
        try {
            if (camera != null) {
                camera.stopPreview();
            }
        } catch (Throwable ee) {
            LogTool.e("Camera1Api<TAG->", "Throwable4: " + ee.toString());
            ee.printStackTrace();
        }
    }

    public interface ModelCallback {
    }

    /**
     * Activity 生命周期回调事件
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (this.activity != null && this.activity == activity) {
            apiModel = null;
            this.activity = null;
            // Teardown order: stop the timeout timer, release the presenter through ActionHandler
            // and clear it, drop the detection listener, then unregister, so no later lifecycle
            // event reaches this tracker.
            TimeoutDetectApiModel.getInstance().stopTimer();
            OnlineAliveDetectedApiModel model = OnlineAliveDetectedApiModel.getInstance();
            if (model.presenter != null) {
                ((ActionHandler) model.presenter).release();
                model.presenter = null;
            }
            DetectManager.getInstance().aliveDetectedListener = null;
            LifecycleTracker.removeActivityTracker(this);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (this.activity != null && this.activity == activity) {
            releaseCamera();
        }
    }

}
