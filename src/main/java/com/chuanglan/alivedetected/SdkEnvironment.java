package com.chuanglan.alivedetected;

/** The module classes that CLBaseManager.init hands the context and app id to. */
public class SdkEnvironment {
    public static String[] moduleClassNames = {"com.chuanglan.alivedetected.manager.AliveDetectorInitManager"};
}
