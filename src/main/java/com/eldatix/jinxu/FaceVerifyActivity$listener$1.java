package com.eldatix.jinxu;

import android.graphics.Color;

import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.eldatix.tongpin.R;

import java.util.List;

/** FaceVerifyActivity's liveness listener: each callback runs on the activity's UI thread. */
public final class FaceVerifyActivity$listener$1 implements IAliveDetectedListener {
    public final FaceVerifyActivity activity;

    public FaceVerifyActivity$listener$1(FaceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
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
        activity.runOnUiThread(() -> activity.finishWith(false, null, message));
    }

    @Override
    public void onDetectComplete() {
    }

    @Override
    public void onActions(List<OnlineAliveBean> actions) {
        activity.runOnUiThread(() -> {
            activity.actions = actions;
            showAction(activity, 0);
        });
    }

    @Override
    public void onActionChanged(int count) {
        activity.runOnUiThread(() -> showAction(activity, count));
    }

    static void showAction(FaceVerifyActivity a, int index) {
        if (a.actions != null && index < a.actions.size() && a.actions.get(index).getMessage() != null) {
            a.tipView.setText(a.actions.get(index).getMessage());
        }
    }

    public static void postReady(FaceVerifyActivity a) {
        a.tipView.setText(R.string.sdk_alive_detect_tip_start);
    }

    public static void postOverTime(FaceVerifyActivity a) {
        a.finishWith(false, null, "检测超时，请重试");
    }

    public static void postFaceReady(FaceVerifyActivity a) {
        a.tipView.setText(R.string.sdk_alive_detect_tip_ok);
    }

    public static void postStartDetect(FaceVerifyActivity a) {
        a.tipView.setText("检测中...");
    }

    public static void postStateTip(FaceVerifyActivity a, String tip) {
        a.tipView.setText(tip);
    }

    public static void postPassed(FaceVerifyActivity a, String token) {
        a.finishWith(true, token, null);
    }

    public static void postFaceState(FaceVerifyActivity a, boolean hasFace) {
        a.tipView.setTextColor(hasFace ? Color.GREEN : Color.RED);
    }
}
