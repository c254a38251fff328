/*
 * Checks that detection can start, in this order: the application context is present, an app id
 * resolves, and the camera permission is granted. The first failing check is reported and the
 * method returns false; later checks do not run.
 */
package com.chuanglan.alivedetected;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.sdk.utils.PermissionUtils;

/**
 * Makes the same checks in the same order as CameraPermissionChecker, but reports to
 * ErrorReporter.reportError with the code as a string.
 */
public class SafeCameraPermissionChecker implements PermissionCheck {

    @Override
    public final boolean checkPrecondition() {
        try {
            Context appContext = AliveDetectorApplication.appContext;
            // getAppId runs before the context check, and when no id is stored it also persists
            // the default id.
            String appId = AliveDetectorApplication.getAppId();

            // 检查context
            if (appContext == null) {
                ErrorCode errorCode = ErrorCode.CONTEXT_IS_NULL;
                // The numeric error code is passed to ErrorReporter as text.
                ErrorReporter.reportError(String.valueOf(errorCode.getCode()), errorCode.getMessage());
                return false;
            }

            // 检查app id
            if (TextUtils.isEmpty(appId)) {
                ErrorCode errorCode = ErrorCode.APP_ID_IS_NULL;
                ErrorReporter.reportError(String.valueOf(errorCode.getCode()), errorCode.getMessage());
                return false;
            }

            // 检查相机权限
            if (!PermissionUtils.checkPermission(appContext, "android.permission.CAMERA")) {
                ErrorCode errorCode = ErrorCode.LACK_CAMERA_PERMISSION;
                ErrorReporter.reportError(String.valueOf(errorCode.getCode()), errorCode.getMessage());
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }
}
