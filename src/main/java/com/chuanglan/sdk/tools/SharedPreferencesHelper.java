/*
 * Opens the "cl_rp_file" preferences once per process and caches them with a single Editor that
 * every caller shares. Only the first getInstance call uses its context; later calls ignore
 * theirs.
 */
package com.chuanglan.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取SP单例
 *
 * <pre>
 *     "cl_rp_file"
 *</pre>
 *
 */
public class SharedPreferencesHelper {
    private static volatile SharedPreferencesHelper instance = null;

    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static Context mContext;

    private SharedPreferencesHelper() {
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        // Double-checked so that, once the fields are set, later calls return without taking the
        // class lock.
        if (instance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (instance == null) {
                    // The first caller's context is kept for the life of the process and is used
                    // by getSp as a fallback.
                    mContext = context;
                    sp = mContext.getSharedPreferences("cl_rp_file", Context.MODE_PRIVATE);
                    editor = sp.edit();
                    // Published last, so a caller that sees the instance also sees sp and editor.
                    instance = new SharedPreferencesHelper();
                }
            }
        }
        return instance;
    }

    public SharedPreferences.Editor getEditor() {
        // Every caller gets the same Editor, so edits from different callers build up in it until
        // one of them applies.
        return editor != null ? editor : sp.edit();
    }

    public SharedPreferences getSp() {
        return sp != null ? sp : mContext.getSharedPreferences("cl_rp_file", Context.MODE_PRIVATE);
    }

}
