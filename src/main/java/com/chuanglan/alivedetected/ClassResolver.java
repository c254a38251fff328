/*
 * Looks up each name in the given array with Class.forName and returns the results in an array of
 * the same length and order, so a caller can test by index which classes are present.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.tools.LogTool;

public class ClassResolver {
    /**
     * 按类名加载类，加载失败的位置为null
     */
    public static Class [] loadClasses(String [] classNames) {
        // A null classNames array throws here, before the try block.
        Class [] classes  = new Class[classNames.length];
        try {
            for (int i = 0; i < classNames.length; i++) {
                String className = classNames[i];
                Class clazz = null;
                try {
                    // On success forName also initializes the class, so static initializers run at
                    // this point.
                    clazz = Class.forName(className);
                } catch (Exception e) {
                    LogTool.w("EXCEPTION_LOGTAG<TAG->", "getClass Exception:", e);
                }
                classes[i] = clazz;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.w("PROCESS_LOGTAG<TAG->", "getSdkTypeList Exception:", e);
        }
        return classes;
    }
}
