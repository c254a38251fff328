/*
 * Formats variadic parts into one space-separated message and sends it to Android's Log at the
 * chosen level.
 */
package com.chuanglan.sdk.tools;

import android.util.Log;

import com.chuanglan.sdk.constant.LogConstant;

/** Logs its parts joined by spaces; d, v and w only while the SDK is debuggable. */
public class LogTool {

    public static void d(String tag, Object... parts) {
        if (LogConstant.IS_DEBUGGABLE) {
            Log.d(tag, join(parts));
        }
    }

    public static void v(String tag, Object... parts) {
        if (LogConstant.IS_DEBUGGABLE) {
            Log.v(tag, join(parts));
        }
    }

    public static void w(String tag, Object... parts) {
        if (LogConstant.IS_DEBUGGABLE) {
            Log.w(tag, join(parts));
        }
    }

    /**
     * Errors are logged even when IS_DEBUGGABLE is false.
     */
    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A space goes before every part but the first, e.g. join("a", 1, null) gives "a 1
            // null"; an empty first part adds no leading space.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
