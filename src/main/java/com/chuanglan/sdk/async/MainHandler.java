/*
 * Each call builds a throwaway Handler on the main looper and queues the task, never running it
 * inline.
 */
package com.chuanglan.sdk.async;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public class MainHandler {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
