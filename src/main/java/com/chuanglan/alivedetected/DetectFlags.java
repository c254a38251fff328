/*
 * Five atomic flags and one atomic counter, all static and final, so every reader sees the same
 * instances.
 */
package com.chuanglan.alivedetected;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Process-wide state of the running detection. */
public class DetectFlags {
    /**
     * All flags start false and the count starts at zero; atomics allow lock-free updates from any
     * thread, and nothing here resets them.
     */
    public static final AtomicBoolean picDetecting = new AtomicBoolean(false);
    public static final AtomicBoolean progressStopped = new AtomicBoolean(false);
    public static final AtomicBoolean passed = new AtomicBoolean(false);
    public static final AtomicBoolean detecting = new AtomicBoolean(false);
    public static final AtomicBoolean recordStarted = new AtomicBoolean(false);
    public static final AtomicInteger actionCount = new AtomicInteger(0);
}
