/*
 * Adapts each SDK callback into work for FaceVerifyActivity. Simple events are wrapped in
 * runnables with a kind number, while failures and action lists use lambdas. The static post
 * methods update the tip text or its color, or end the activity through finishWith on a timeout or
 * a pass.
 */
package com.eldatix.jinxu;

import android.graphics.Color;

import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.eldatix.tongpin.R;

import java.util.List;

/** FaceVerifyActivity's liveness listener: each callback runs on the activity's UI thread. */
public final class FaceVerifyListener implements IAliveDetectedListener {
    public final FaceVerifyActivity activity;

    public FaceVerifyListener(FaceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        // Kind numbers 0 to 3 are used by onReady, onOverTime, onFaceReady and onStartDetect, in
        // that order.
        activity.runOnUiThread(new FaceVerifyRunnable(activity, 0));
    }

    @Override
    public void onOverTime() {
        activity.runOnUiThread(new FaceVerifyRunnable(activity, 1));
    }

    @Override
    public void onFaceReady() {
        activity.runOnUiThread(new FaceVerifyRunnable(activity, 2));
    }

    @Override
    public void onStartDetect() {
        activity.runOnUiThread(new FaceVerifyRunnable(activity, 3));
    }

    @Override
    public void onStateTip(String tip) {
        activity.runOnUiThread(new FaceVerifyTextRunnable(activity, tip, 0));
    }

    @Override
    public void onPassed(String token) {
        activity.runOnUiThread(new FaceVerifyTextRunnable(activity, token, 1));
    }

    @Override
    public void onFaceStateChanged(boolean hasFace) {
        activity.runOnUiThread(new FaceStateRunnable(activity, 0, hasFace));
    }

    @Override
    public void onFailed(String code, String message) {
        // Only the message is returned; the code is dropped.
        activity.runOnUiThread(() -> activity.finishWith(false, null, message));
    }

    @Override
    public void onDetectComplete() {
    }

    @Override
    public void onActions(List<OnlineAliveBean> actions) {
        activity.runOnUiThread(() -> {
            // Stored before showing, since showAction reads the list from the activity.
            activity.actions = actions;
            showAction(activity, 0);
        });
    }

    @Override
    public void onActionChanged(int count) {
        // count is used directly as a list index, e.g. 1 shows the second action's prompt.
        activity.runOnUiThread(() -> showAction(activity, count));
    }

    static void showAction(FaceVerifyActivity activity, int index) {
        // Skips a null list, an index at or past the end, or a null prompt, and leaves the current
        // text, e.g. count 2 with two actions changes nothing.
        if (activity.actions != null && index < activity.actions.size() && activity.actions.get(index).getMessage() != null) {
            activity.tipView.setText(activity.actions.get(index).getMessage());
        }
    }

    public static void postReady(FaceVerifyActivity activity) {
        activity.tipView.setText(R.string.sdk_alive_detect_tip_start);
    }

    public static void postOverTime(FaceVerifyActivity activity) {
        // A timeout ends the activity as a failure with a fixed message.
        activity.finishWith(false, null, "检测超时，请重试");
    }

    public static void postFaceReady(FaceVerifyActivity activity) {
        activity.tipView.setText(R.string.sdk_alive_detect_tip_ok);
    }

    public static void postStartDetect(FaceVerifyActivity activity) {
        activity.tipView.setText("检测中...");
    }

    public static void postStateTip(FaceVerifyActivity activity, String tip) {
        activity.tipView.setText(tip);
    }

    public static void postPassed(FaceVerifyActivity activity, String token) {
        // The token becomes the sign extra of a successful result.
        activity.finishWith(true, token, null);
    }

    public static void postFaceState(FaceVerifyActivity activity, boolean hasFace) {
        // Green while a face is seen, red otherwise.
        activity.tipView.setTextColor(hasFace ? Color.GREEN : Color.RED);
    }
}
