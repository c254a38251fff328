/*
 * Gates detection on three preconditions checked in order, and stops at the first that fails. That
 * failure is sent to DetectManager.notifyFailed and false is returned.
 */
package com.chuanglan.alivedetected;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.sdk.utils.PermissionUtils;

/**
 * CameraPermissionChecker类
 * 用来判断检测前置条件：context，appId，相机权限
 */
public class CameraPermissionChecker implements PermissionCheck {

    /**
     * 检测前置条件：context，appId，相机权限
     */
    @Override
    public final boolean checkPrecondition() {
        Context appContext = AliveDetectorApplication.appContext;
        // The app id is resolved, and the default may be stored, even when the context turns out
        // to be null.
        String appId = AliveDetectorApplication.getAppId();

        // This stays null only on the all-pass path, which returns before the notify call, so
        // getCode never runs on null.
        ErrorCode errorCode = null;
        // 检查context
        if (appContext == null) {
            errorCode = ErrorCode.CONTEXT_IS_NULL;
        } else if (TextUtils.isEmpty(appId)) {
            // 检查app id
            errorCode = ErrorCode.APP_ID_IS_NULL;
        } else if (!PermissionUtils.checkPermission(appContext, "android.permission.CAMERA")) {
            // 检查相机权限
            errorCode = ErrorCode.LACK_CAMERA_PERMISSION;
        } else {
            return true;
        }

        //回调异常
        DetectManager.getInstance().notifyFailed(errorCode.getCode(), errorCode.getMessage());
        return false;
    }

}
