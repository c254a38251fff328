package com.chuanglan.sdk.constant;

/** Switches for the SDK's log output. */
public class LogConstant {
    public static boolean IS_DEBUGGABLE = false;
    public static boolean IS_REQUEST_DEBUGGABLE = false;
}
