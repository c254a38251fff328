/*
 * Receives the image-upload reply and writes it into the KVPair shared with OnlineDetectCommand,
 * whose complete method reads it later.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.KVPair;
import com.chuanglan.sdk.tools.LogTool;

/**
 * 上传图片结果监听
 *
 */
class UploadImageListener implements NetListener {

    public final KVPair data;

    public UploadImageListener(KVPair data) {
        this.data = data;
    }

    @Override
    public final void onFailure(int code, String call) {
        LogTool.e("FaceDetectApiModel<TAG->", "onFailure():call=" + call);
        // The failure's own code becomes the key and its text the value.
        data.setValue(code, call);

        ErrorCode errorCode = ErrorCode.NETWORK_EXCEPTION;
        int errCode = errorCode.getCode();
        String errMsg = errorCode.getMessage();
        ErrorReporter.reportError(String.valueOf(errCode), errMsg);
    }

    @Override
    public final void onSuccess(String json) {
        LogTool.d("FaceDetectApiModel<TAG->", "json:" + json);
        // Key 200 marks success for complete, which parses the raw JSON.
        data.setValue(200, json);
    }
}
