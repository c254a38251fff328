/*
 * Records video straight from the shared camera with MediaRecorder and counts seconds with the
 * timer from BasePresenter. start calls prepareRecorder, which picks a frame size, hands the
 * unlocked camera to the recorder and prepares an output file; start then begins recording and
 * starts the timer. stop finishes the recording, frees the recorder, locks the camera back and
 * passes the file path to callback.onVideoReady. release only stops the timer and drops the
 * callback. Preview frames are not used, because the recorder reads the camera itself.
 */
package com.chuanglan.alivedetected;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.chuanglan.sdk.tools.LogTool;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraRecorderDetector extends BasePresenter implements ActionHandler {

    public File outputFile;
    public Camera camera;
    public MediaRecorder mediaRecorder;
    public CamcorderProfile profile;

    public int previewWidth;
    public int previewHeight;
    /**
     * Guards stop against re-entry while a stop is in progress. It is reset to false only when the
     * second stage of stop finishes without throwing.
     */
    public boolean stopping;

    /**
     * Reset by prepareRecorder for each new file. While it is true, a failing stop keeps the file
     * instead of deleting it.
     */
    public boolean fileSaved;//文件已保存标识
    public RecordCallback callback;

    public CameraRecorderDetector(RecordCallback listener) {
        super(listener);
    }

    @Override
    public final void start(int interval) {
        // If preparing returns false or any step throws, releaseRecorder frees the recorder, stops
        // the timer and locks the camera again.
        try {
            // 初始化
            if (prepareRecorder()) {
                mediaRecorder.start();
                startTimer(interval);
            } else {
                releaseRecorder();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    @Override
    public final void stop() {
        if (!stopping) {
            stopping = true;
            try {
                // 停止录制
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder.stop throws when no valid data was recorded, for example when stop
                // follows start at once. The partial file is then removed unless it was already
                // reported.
                LogTool.d("MediaRecorderPresent<TAG->", "RuntimeException: stop() is called immediately after start()");
                if (!fileSaved) {
                    //删除未完成的文件
                    outputFile.delete();
                }
            }
            try {
                // 重置，释放资源
                releaseRecorder();
                if (camera != null) {
                    // 锁定相机以进行后续录制
                    camera.lock();
                }
                // The file still exists if stop succeeded or if an earlier stop saved this same
                // file, so the path is reported in either case.
                if (outputFile.exists()) {
                    //文件已保存
                    fileSaved = true;
                    callback.onVideoReady(outputFile.getAbsolutePath());
                }
                stopping = false;
            } catch (Throwable e) {
                LogTool.d("MediaRecorderPresent<TAG->", e.getMessage());
            }
        }
    }

    @Override
    public final void release() {
        if (executor != null) {
            executor.shutdown();
        }
        elapsed = 0;
        callback = null;
    }

    public final boolean prepareRecorder() {
        // Takes whatever camera CameraManager holds at this moment, so the camera must already be
        // open when start is called.
        camera = CameraManager.getInstance().camera;

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        double targetRatio = ((double) previewWidth) / previewHeight;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // When the camera gives no separate list of video sizes, the preview sizes are used as
        // candidates.
        List<Camera.Size> videoSizes = supportedVideoSizes == null ? supportedPreviewSizes : supportedVideoSizes;

        // 优先选择宽高比接近且高度最接近预览高度的尺寸
        for (Camera.Size size : videoSizes) {
            double ratio = (double) size.width / size.height;
            // First pass keeps only sizes whose width/height ratio is within 0.1 of the preview's.
            // With a 640x480 preview (ratio 1.333), 1280x720 (ratio 1.778) is skipped, and 640x480
            // wins with a height difference of 0.
            if (Math.abs(ratio - targetRatio) > 0.1) {
                continue;
            }
            if (Math.abs(size.height - previewHeight) < minDiff && supportedPreviewSizes.contains(size)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - previewHeight);
            }
        }

        // Second pass, used when no size matches the ratio: take the nearest height among sizes
        // that are also preview sizes.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : videoSizes) {
                if (Math.abs(size.height - previewHeight) < minDiff && supportedPreviewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - previewHeight);
                }
            }
        }
        profile.videoFrameWidth = optimalSize.width;
        profile.videoFrameHeight = optimalSize.height;

        // The preview is set to the chosen recording size, so the camera runs at the frame size
        // the recorder will encode.
        parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        camera.setParameters(parameters);

        mediaRecorder = new MediaRecorder();
        // 将Camera与MediaRecorder关联，并且设置顺序不能变
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // 设置视频源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // 设置录制文件的格式和编码
        mediaRecorder.setOutputFormat(profile.fileFormat);
        // Encoder, rate and size settings come after the output format, as MediaRecorder's state
        // order requires; all values come from profile.
        mediaRecorder.setVideoEncoder(profile.videoCodec);
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
         mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        // 设置视频录制尺寸
         mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

        // 配置输出文件（视频文件）
        outputFile = CameraHelper.createVideoFile(AliveDetectorApplication.appContext);
        // A null file returns false with the recorder already created and the camera unlocked.
        // start then calls releaseRecorder to undo both.
        fileSaved = false;
        if (outputFile == null)
            return false;
        mediaRecorder.setOutputFile(outputFile.getPath());
        // Stores a 270° rotation in the file's metadata for players; the frames themselves are not
        // rotated.
        mediaRecorder.setOrientationHint(270);

        // 在开始前准备好配置
        try {
            // On failure the recorder is released here before returning false, so the later
            // releaseRecorder in start finds it already null.
            mediaRecorder.prepare();
            return true;
        } catch (IllegalStateException e) {
            LogTool.d("MediaRecorderPresent<TAG->", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
        } catch (IOException e) {
            LogTool.d("MediaRecorderPresent<TAG->", "IOException preparing MediaRecorder: " + e.getMessage());
        }
        releaseRecorder();
        return false;
    }

    public final void releaseRecorder() {
        if (executor != null) {
            executor.shutdown();
        }
        elapsed = 0;
        // reset puts the recorder back to idle before release frees it. The camera is locked only
        // when a recorder existed.
        if (mediaRecorder != null) {
            // 停止录制，释放资源
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

            if (camera != null) {
                // 向相机锁定相机以供其他用户使用
                camera.lock();
            }
        }
    }

    /**
     * Nothing to do here, because MediaRecorder takes frames from the camera directly.
     */
    @Override
    public final void onPreviewFrame(byte[] data) {
    }

    @Override
    public final void deleteOutputFile() {
        try {
            // Called from OnlineAliveDetectedApiModel.onSuccess once the upload has succeeded. The
            // result of delete is only logged.
            if (outputFile != null && outputFile.exists()) {
                boolean delete = outputFile.delete();
                LogTool.d("MediaRecorderPresent<TAG->", "deleteFileOnSuccess() -> delete: " + delete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
