/*
 * Receives the ID card verification response and passes the raw body to DetectManager as a
 * success. On any failure it reports NETWORK_EXCEPTION.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.LogTool;

import text.LogFormatter;

/**
 * IdCardVerifyListener 回调
 */
class IdCardVerifyListener implements NetListener {
    @Override
    public final void onSuccess(String json) {
        LogTool.d("IdCardVerifyApiModel<TAG->", LogFormatter.concat("json:", json));
        // 回调身份验证的结果
        DetectManager.getInstance().notifySuccess(json, true);
    }

    @Override
    public final void onFailure(int statusCode, String call) {
        LogTool.e("IdCardVerifyApiModel<TAG->", LogFormatter.concat("onFailure():call=",
                call));
        //回调异常
        ErrorCode errorCode = ErrorCode.NETWORK_EXCEPTION;
        DetectManager.getInstance().notifyFailed(errorCode.getCode(), errorCode.getMessage());
    }

    public IdCardVerifyListener() {
    }
}
