/*
 * Acts as the single receiver for one online detection run. The recording presenter held in
 * presenter calls onRecordProgress every second and onVideoReady once recording stops.
 * onVideoReady either hands the file to the app's IVideoRecordListener or encodes and uploads it
 * on a new thread. The upload result comes back through onSuccess, which deletes the local file
 * and sends the encrypted path, or through onFailed, which reports the error. CameraManager
 * releases and clears presenter when its Activity is destroyed.
 */
package com.chuanglan.alivedetected;

import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.alivedetected.interfaces.IVideoRecordListener;
import com.chuanglan.alivedetected.interfaces.IVideoUploadListener;
import com.chuanglan.sdk.async.AsyncPool;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.utils.DataProcessUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import text.LogFormatter;

public class OnlineAliveDetectedApiModel implements AliveDetectModel, CameraManager.ModelCallback, RecordCallback, IVideoUploadListener {

    public static volatile OnlineAliveDetectedApiModel instance;

    public BasePresenter presenter;

    private OnlineAliveDetectedApiModel() {
    }

    public static OnlineAliveDetectedApiModel getInstance() {
        if (instance == null) {
            synchronized (OnlineAliveDetectedApiModel.class) {
                if (instance == null) {
                    instance = new OnlineAliveDetectedApiModel();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onRecordProgress(int elapsed) {
        LogTool.d("OnlineAliveDetectedApiModel<TAG->", String.format(Locale.CHINA, "已录制：%d秒", elapsed));
        // Needs a session with a nonzero actionSecond. With interval 3, the count rises at 3, 6
        // and 9 seconds; 0 is skipped.
        int interval = DetectManager.getInstance().config.actionSecond;
        // 递增
        if (elapsed != 0 && elapsed % interval == 0) {
            // The counter rises only on a matching tick. The new value is read into a final local,
            // so the posted listener call reports this tick's value even if the counter changes
            // before the call runs.
            int count = DetectFlags.actionCount.get();
            // 回传动作个数
            DetectFlags.actionCount.set(++count);
            final int actionCount = DetectFlags.actionCount.get();
            IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
            if (listener != null) {
                MainHandler.post(() -> listener.onActionChanged(actionCount));
            }
        }
    }

    @Override
    public final void onSuccess(String filepath) {
        LogTool.d("OnlineAliveDetectedApiModel<TAG->", LogFormatter.concat("onSuccess() -> url: ", filepath));
        // The recording is removed from disk as soon as the upload reports success, through the
        // ActionHandler that the presenter implements.
        if (presenter != null) {
            ((ActionHandler) presenter).deleteOutputFile();
        }
        // 生成随机字符串
        final String randoms = RandomIdGenerator.generateRandomId();

        // 前16位作为密钥
        final String key = randoms.substring(0, 16);
        // 后16位作为iv(向量)
        final String iv = randoms.substring(16);
        // 加密并编码
        final String content = Base64.encodeToString(DataProcessUtils.aesEncrypt(filepath.getBytes(), key, iv), Base64.DEFAULT);

        // The encrypted bytes are the filepath string passed in, not the file contents.
        // Base64.DEFAULT inserts line breaks into the encoded text.
        final HashMap<String, Object> json = new HashMap<>();
        json.put("base64", content);
        // randoms is sent in the clear beside the ciphertext, and its two halves are the key and
        // IV used above.
        json.put("randoms", randoms);
        JSONObject params = new JSONObject(json);
        VideoDetectApiModel.getInstance().uploadVideo("URL", params.toString());
    }

    @Override
    public final void onFailed(int code, String msg) {
        ErrorReporter.reportError(String.valueOf(code), msg);
    }

    @Override
    public final void onVideoReady(String filepath) {
        // Both flags are cleared first, so a new detection can start whichever branch runs below.
        DetectFlags.detecting.set(false);
        DetectFlags.recordStarted.set(false);
        IVideoRecordListener listener = DetectManager.getInstance().videoRecordListener;
        if (listener != null) {
            // When the app has installed its own listener, it gets the path and this model, and no
            // upload happens here.
            listener.onComplete(filepath, this);
        } else {
            VideoDetectApiModel apiModel = VideoDetectApiModel.getInstance();
            DetectActionStarter starter = new DetectActionStarter(this);
            // An empty path is reported as VIDEO_PARSE_ERROR and nothing is uploaded.
            if (TextUtils.isEmpty(filepath)) {
                ErrorCode error = ErrorCode.VIDEO_PARSE_ERROR;
                ErrorReporter.reportError(String.valueOf(error.getCode()), error.getMessage());
                return;
            }
            AsyncPool.newThreadCommand(new VideoBase64Command(apiModel, filepath, starter));
        }
    }
}
