/*
 * Base SDK setup. init loads the module classes named in SdkEnvironment, registers activity
 * lifecycle callbacks on the application context, and then passes that context and the app code to
 * ModuleDispatcher. A null context is only logged, and any exception is logged and swallowed. The
 * two setters write logging flags in LogConstant that LogTool calls made later can read.
 */
package com.chuanglan.sdk;

import android.content.Context;

import com.chuanglan.alivedetected.ClassResolver;
import com.chuanglan.alivedetected.ModuleDispatcher;
import com.chuanglan.alivedetected.SdkEnvironment;
import com.chuanglan.sdk.constant.LogConstant;
import com.chuanglan.sdk.lifecycle.LifecycleTracker;
import com.chuanglan.sdk.tools.LogTool;

public class CLBaseManager {


    /**
     * 基础初始化
     */
    public static void init(Context context, String appCode) {
        LogTool.d("PROCESS_LOGTAG<TAG->", "CLBaseManager init ");
        if (context != null) {
            ModuleDispatcher dispatcher = ModuleDispatcher.getInstance();
            // The application context, not the caller's context, is the one registered and handed
            // to the dispatcher.
            Context applicationContext = context.getApplicationContext();
            try {
                LogTool.d("PROCESS_LOGTAG<TAG->", "baseInit ", appCode);
                // The module classes are resolved before the dispatcher receives its context.
                dispatcher.moduleClasses = ClassResolver.loadClasses(SdkEnvironment.moduleClassNames);
                LifecycleTracker.registerActivityLifecycleCallbacks(applicationContext);
                dispatcher.setContext(applicationContext, appCode);
                return;
            } catch (Exception e) {
                Object[] messages = {"baseInit outSide Exception:", e};
                e.printStackTrace();
                LogTool.w("EXCEPTION_LOGTAG<TAG->", messages);
                return;
            }
        }
        LogTool.d("PROCESS_LOGTAG<TAG->", "context is empty");

    }

    public static void setDebuggable(boolean debuggable) {
        LogConstant.IS_DEBUGGABLE = debuggable;
        LogTool.d("PROCESS_LOGTAG<TAG->", "CLBaseManager setDebuggable ");

    }

    @Deprecated
    public static void setWarnDeprecated(boolean warnDeprecated) {
        // The deprecated setter writes IS_REQUEST_DEBUGGABLE and leaves IS_DEBUGGABLE unchanged.
        LogConstant.IS_REQUEST_DEBUGGABLE = warnDeprecated;
        LogTool.d("PROCESS_LOGTAG<TAG->", "CLBaseManager setWarnDeprecated ");

    }

}
