/*
 * Asks the context whether this process's own pid and uid hold the permission, returning true only
 * for PERMISSION_GRANTED.
 */
package com.chuanglan.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {
    public static boolean checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
