/*
 * Callbacks an app implements to follow one liveness run from readiness to a pass or a failure.
 */
package com.chuanglan.alivedetected.interfaces;

import com.chuanglan.alivedetected.entity.OnlineAliveBean;

import java.util.List;

/** The liveness run's callbacks, on the main thread except onPassed. */
public interface IAliveDetectedListener {
    void onReady();

    void onStartDetect();

    void onOverTime();

    void onDetectComplete();

    void onFaceReady();

    void onFaceStateChanged(boolean hasFace);

    void onStateTip(String tip);

    void onActions(List<OnlineAliveBean> actions);

    /**
     * FaceVerifyListener uses count as the index of the action to show.
     */
    void onActionChanged(int count);

    void onPassed(String token);

    /**
     * Takes the code as a String, unlike IDetectedListener's int.
     */
    void onFailed(String code, String message);
}
