/*
 * Static typed read and write wrappers over SharedPreferencesHelper's preferences. With a null
 * context, a put does nothing and a get returns its default; any exception is caught, printed and
 * logged instead of reaching the caller. Writes go through the shared Editor and are saved by
 * SharedPreferencesCompat.apply. That method calls Editor.apply, found by reflection, and falls
 * back to commit.
 */
package com.chuanglan.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SpTool {
    //------------------------------------------------------------//
    public static void putBoolean(Context context , String key, boolean value) {
        try {
            if (context != null) {
                // Applying the shared Editor also saves any edits other callers have left pending
                // in it.
                SharedPreferencesCompat.apply(SharedPreferencesHelper.getInstance(context).getEditor().putBoolean(key, value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","putBoolean--Exception",key,"value",value,"e",e);
        }
    }

    public static boolean getBoolean(Context context , String key, boolean defaultValue) {
        // The default is also returned when the read throws, for example a ClassCastException when
        // key holds an int rather than a boolean.
        boolean result = defaultValue;
        try {
            if (context != null) {
                result = SharedPreferencesHelper.getInstance(context).getSp().getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","getBoolean--Exception__key",key,"defaultValue",defaultValue,"e",e);
        }
        return result;
    }

    //------------------------------------------------------------//
    public static void putInt(Context context , String key, int value) {
        try {
            if (context != null) {
                SharedPreferencesCompat.apply(SharedPreferencesHelper.getInstance(context).getEditor().putInt(key, value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","putInt--Exception",key,"value",value,"e",e);
        }
    }

    public static int getInt(Context context , String key, int defaultValue) {
        // Same fallback as getBoolean: a null context or a stored value of another type gives
        // defaultValue.
        int result = defaultValue;
        try {
            if (context != null) {
                result = SharedPreferencesHelper.getInstance(context).getSp().getInt(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","getInt--Exception__key",key,"defaultValue",defaultValue,"e",e);
        }
        return result;
    }

    //------------------------------------------------------------//
    public static void putLong(Context context , String key, long value) {
        try {
            if (context != null) {
                SharedPreferencesCompat.apply(SharedPreferencesHelper.getInstance(context).getEditor().putLong(key, value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","putLong--Exception",key,"value",value,"e",e);
        }
    }

    public static long getLong(Context context , String key, long defaultValue) {
        // Same fallback as getBoolean: a null context or a stored value of another type gives
        // defaultValue.
        long result = defaultValue;
        try {
            if (context != null) {
                result = SharedPreferencesHelper.getInstance(context).getSp().getLong(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","getLong--Exception__key",key,"defaultValue",defaultValue,"e",e);
        }
        return result;
    }

    //------------------------------------------------------------//
    public static void putString(Context context , String key, String value) {
        try {
            if (context != null) {
                SharedPreferencesCompat.apply(SharedPreferencesHelper.getInstance(context).getEditor().putString(key, value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","putString--Exception",key,"value",value,"e",e);
        }
    }

    public static String getString(Context context , String key, String defaultValue) {
        // Same fallback as getBoolean: a null context or a stored value of another type gives
        // defaultValue.
        String result = defaultValue;
        try {
            if (context != null) {
                result = SharedPreferencesHelper.getInstance(context).getSp().getString(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","getString--Exception__key",key,"defaultValue",defaultValue,"e",e);
        }

        return result;
    }
    //------------------------------------------------------------//
    public static void clear(Context context) {
        try {
            // There is no null-context check here; if the helper was not built yet, getInstance
            // throws and the exception is caught and logged below, so nothing is cleared.
            SharedPreferencesCompat.apply(SharedPreferencesHelper.getInstance(context).getEditor().clear());
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("EXCEPTION_LOGTAG<TAG->","clear--Exception",e);
        }
    }
    static public class SharedPreferencesCompat {
        /**
         * Looked up once, when the class is first loaded; it is null if the lookup failed.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        private static Method findApplyMethod() {
            try {
                // Looks up apply by reflection and returns null if the lookup throws.
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply saves the changes in memory at once and writes them to disk in the
                    // background; on success the method returns here.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when apply was not found or invoking it threw; commit writes to disk on the
            // calling thread.
            editor.commit();
        }
    }
}
