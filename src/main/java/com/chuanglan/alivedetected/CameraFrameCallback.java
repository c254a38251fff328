/*
 * Receives camera preview frames and thins them out until detection has passed. Each admitted
 * frame of the expected size goes either to the active recorder or to an online face detection
 * job, and only one such job runs at a time. State is shared through the DetectFlags atomics and
 * the CameraManager fields previewSize, frameCount and apiModel. Frames are dropped until
 * previewSize and apiModel are set.
 */
package com.chuanglan.alivedetected;

import android.hardware.Camera;

import com.chuanglan.sdk.async.AsyncPool;
import com.chuanglan.sdk.tools.LogTool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CameraFrameCallback 帧采集回调
 */
public final class CameraFrameCallback implements Camera.PreviewCallback {

    public final CameraManager controller;

    public CameraFrameCallback(CameraManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            if (controller.previewSize != null) {
                // Once passed is set, every frame passes. Before that, frameCount++ % 8
                // admits frames 0, 8, 16 and so on. Because of the short-circuit, frameCount only
                // advances while detection has not succeeded.
                AtomicBoolean picDetectSuccess = DetectFlags.passed;
                // 图片检测未成功时，每8帧处理一次
                if (picDetectSuccess.get() || controller.frameCount++ % 8 == 0) {
                    // NV21 holds 1.5 bytes per pixel, so a 640x480 preview must deliver exactly
                    // 640 * 480 * 1.5 = 460800 bytes. Frames of any other length are skipped.
                    double length = data.length;
                    Camera.Size previewSize = controller.previewSize;
                    // 仅处理大小与预览尺寸相符的NV21帧
                    if (length == previewSize.width * previewSize.height * 1.5) {
                        OnlineAliveDetectedApiModel apiModel = controller.apiModel;
                        if (apiModel != null) {
                            FaceDetectApiModel faceDetectApiModel = FaceDetectApiModel.getInstance();
                            // A new task wrapping apiModel is built for every admitted frame,
                            // though only the detection branch below uses it.
                            FaceAliveTask task = new FaceAliveTask(apiModel);
                            AtomicBoolean picDetecting = DetectFlags.picDetecting;
                            AtomicBoolean videoRecording = DetectFlags.recordStarted;
                            LogTool.v("FaceDetectApiModel<TAG->", "alivePicDetectSuccess: " + picDetectSuccess.get()
                                    + ",alivePicDetecting: " + picDetecting.get()
                                    + ",aliveVideoRecording: " + videoRecording.get());
                            // While recording, frames go to the presenter. The cast requires it to
                            // implement ActionHandler.
                            if (videoRecording.get()) {
                                // 录制视频时把帧交给录制器
                                BasePresenter presenter = apiModel.presenter;
                                // If recording has started but no presenter exists yet, the frame
                                // is dropped.
                                if (presenter != null) {
                                    ((ActionHandler) presenter).onPreviewFrame(data);
                                }
                            } else if (!picDetectSuccess.get() && !picDetecting.get()) {
                                // Setting picDetecting before the thread is started stops later
                                // frames from launching a second detection while the flag stays
                                // true.
                                picDetecting.set(true);
                                AsyncPool.newThreadCommand(new OnlineDetectCommand(faceDetectApiModel, data, task));
                            }
                        }
                    }
                }
            }
        }
    }
}
