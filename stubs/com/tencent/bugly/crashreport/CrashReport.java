/* Stand-in for the Bugly crash reporter (crash-reporting host, AAR only): logs what it is given instead of uploading it. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
  private static final String TAG = "CrashReport";

  public static void initCrashReport(Context context, String appId, boolean isDebug) {
    Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug + " package=" + context.getPackageName());
  }

  public static void postCatchedException(Throwable throwable, Thread thread) {
    Log.e(TAG, "postCatchedException on " + thread.getName(), throwable);
  }
}
