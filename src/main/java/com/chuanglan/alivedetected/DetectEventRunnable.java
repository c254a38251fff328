/*
 * Wraps one detection callback in a Runnable so it can be invoked later. The listener method is
 * chosen by an integer event code fixed at construction.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;

/**
 * DetectEventRunnable类
 * 按事件类别分发检测回调
 */
public final class DetectEventRunnable implements Runnable {

    public final IAliveDetectedListener alivecallback;

    //表示一个回调接口的事件类别
    public final int eventType;

    public DetectEventRunnable(IAliveDetectedListener callback, int eventType) {
        this.eventType = eventType;
        this.alivecallback = callback;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 map to start, ready, timeout and complete. Every other value, including
        // negatives, falls through to onFaceReady.
        switch (eventType) {
            //开始检测
            case 0:
                alivecallback.onStartDetect();
                break;

            //准备就绪
            case 1:
                alivecallback.onReady();
                break;

            //检测时间到
            case 2:
                alivecallback.onOverTime();
                break;

            //检测完成
            case 3:
                alivecallback.onDetectComplete();
                break;

            //人脸就绪
            default:
                alivecallback.onFaceReady();
                break;
        }
    }
}
