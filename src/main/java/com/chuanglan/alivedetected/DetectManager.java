/*
 * Process-wide holder of the detection config and three listeners, created lazily with
 * double-checked locking. notifySuccess and notifyFailed deliver a result to detectedListener and
 * can then clear it, so it fires once.
 */
package com.chuanglan.alivedetected;

import config.DetectConfig;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.alivedetected.interfaces.IDetectedListener;
import com.chuanglan.alivedetected.interfaces.IVideoRecordListener;

public class DetectManager {

    public DetectConfig config;
    public IDetectedListener detectedListener;
    public IVideoRecordListener videoRecordListener;
    public IAliveDetectedListener aliveDetectedListener;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object.
     */
    public static volatile DetectManager instance;
    private DetectManager() {
    }

    public static DetectManager getInstance() {
        if (instance == null) {
            synchronized (DetectManager.class) {
                if (instance == null) {
                    instance = new DetectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通知回调
     *
     */
    public void notifySuccess(String token, boolean notifyRemove) {
        IDetectedListener listener = detectedListener;
        if (listener != null) {
            listener.onSuccess(token);
        }
        if (notifyRemove && detectedListener != null) {
            detectedListener = null; // 只有强制移除和监听不为null才移除监听
        }
    }

    /**
     * Unlike notifySuccess, a failure clears detectedListener after notifying, so later results
     * reach no one until a new listener is assigned.
     */
    public void notifyFailed(int code, String msg) {
        IDetectedListener listener = detectedListener;
        if (listener != null) {
            listener.onFailed(code, msg);
        }
        if (detectedListener != null) {
            detectedListener = null;
        }
    }
}
