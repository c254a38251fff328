/*
 * Logs the error, stops the camera preview, then posts onFailed to the current liveness listener
 * on the main thread.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.tools.LogTool;

public class ErrorReporter {

    /**
     * 执行错误回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public static void reportError(String code, String message) {
        LogTool.e("ErrorReporter<TAG->", "errCode: " + code + ",errMsg: " + message);
        CameraManager.getInstance().stopPreview();
        // Captured now, so the posted task calls this listener even if the field is reassigned
        // before it runs.
        IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
        if (listener != null) {
            MainHandler.post(() -> listener.onFailed(code, message));
        }
    }

}
