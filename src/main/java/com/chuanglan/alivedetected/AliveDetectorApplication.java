/*
 * Holds the static context and fallback app id that the detection modules read, and resolves the
 * app id from shared preferences.
 */
package com.chuanglan.alivedetected;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.sdk.tools.SpTool;

/**
 * AliveDetectedApplication 类（检测模块调用）
 * 该类中存储了上下文context、appId，
 * 调用getAppId可以直接获取
 */
public class AliveDetectorApplication {
    private static final String APP_ID_KEY = "alive_detected_app_id";
    public static Context appContext;
    public static String defaultAppId;

    /**
     * Returns the stored id when it is non-empty. Otherwise it writes defaultAppId to preferences
     * and returns it, so both statics must be set before the first call.
     */
    public static String getAppId() {
        String appId = SpTool.getString(appContext, APP_ID_KEY, "");

        if (TextUtils.isEmpty(appId)) {
            SpTool.putString(appContext, APP_ID_KEY, defaultAppId);
            return defaultAppId;
        } else {
            return appId;
        }
    }
}
