/*
 * Starts the timed action phase of liveness detection. On the first call it builds a recording
 * presenter sized to the camera preview and attaches it to the model. It then asks that presenter
 * to start for a duration derived from the session config. The presenter type depends on the
 * Android version, and later calls reuse the presenter stored on the model. Nothing happens once
 * DetectFlags.progressStopped is set.
 */
package com.chuanglan.alivedetected;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import com.chuanglan.sdk.tools.LogTool;

import java.util.concurrent.atomic.AtomicBoolean;

import config.DetectConfig;
import strings.StringFormatter;

public final class DetectActionStarter implements Marker, ReservedInterfaceX {
    public final OnlineAliveDetectedApiModel holder;

    public DetectActionStarter(OnlineAliveDetectedApiModel holder) {
        this.holder = holder;
    }

    public void onProgress(int actionSize) {
        if (!DetectFlags.progressStopped.get()) {
            OnlineAliveDetectedApiModel model = this.holder;
            if (model.presenter == null) {
                // CameraManager's previewSize must already be set, or the reads below throw.
                Camera.Size previewSize = CameraManager.getInstance().previewSize;
                BasePresenter presenter;
                // Android 8.0 (API 26) and later record through VideoDetector; older versions use
                // CameraRecorderDetector with a CamcorderProfile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int width = previewSize.width;
                    int height = previewSize.height;
                    VideoDetector videoDetector = new VideoDetector(model);
                    presenter = videoDetector;
                    // Each new VideoDetector gets a fresh, cleared stopping flag, and the model is
                    // set as its callback.
                    videoDetector.stopping = new AtomicBoolean(false);
                    videoDetector.previewWidth = width;
                    videoDetector.previewHeight = height;
                    videoDetector.callback = model;
                } else {
                    int width = previewSize.width;
                    int height = previewSize.height;
                    CameraRecorderDetector recorderDetector = new CameraRecorderDetector(model);
                    presenter = recorderDetector;
                    // Profile for camera id 1 at QVGA quality.
                    recorderDetector.profile = CamcorderProfile.get(1, CamcorderProfile.QUALITY_QVGA);
                    recorderDetector.previewWidth = width;
                    recorderDetector.previewHeight = height;
                    recorderDetector.callback = model;
                }
                model.presenter = presenter;
            }

            // 活体动作的间隔秒数乘以动作数量，无会话时使用6
            DetectConfig session = DetectManager.getInstance().config;
            int duration;
            if (session != null) {
                int actionSecond = session.actionSecond;

                LogTool.d("OnlineAliveDetectedApiModel<TAG->", StringFormatter.formatPair(
                        "actionSecond: ",
                        actionSecond,
                        actionSize,
                        ",actionSize: "
                ));
                // For example, 3 seconds per action and 2 actions give a duration of 6.
                duration = actionSecond * actionSize;
            } else {
                // Without a session config the duration falls back to 6, whatever actionSize is.
                duration = 6;
            }

            // 触发一次进度时间事件
            BasePresenter presenter = model.presenter;
            // start requires the presenter to implement ActionHandler.
            if (presenter != null) {
                ((ActionHandler) presenter).start(duration);
            }
        }
    }

}
