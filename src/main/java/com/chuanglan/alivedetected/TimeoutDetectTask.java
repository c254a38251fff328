/*
 * One countdown tick, run as a plain Runnable by the executor of TimeoutDetectApiModel.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.MainHandler;

import java.util.TimerTask;

/**
 * 倒计时任务
 *
 */
class TimeoutDetectTask extends TimerTask {
    // 限定时间（秒）
    public final int timeoutSeconds;
    public final TimeoutDetectApiModel model;

    public TimeoutDetectTask(TimeoutDetectApiModel model, int timeoutSeconds) {
        this.model = model;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public final void run() {
        // Reads then increments, so with a 30-second limit the tick that sees 30 runs about 30
        // seconds after start, on the 31st run.
        final int elapsed = model.elapsedSeconds++;
        final boolean hasPassed = DetectFlags.passed.get();

        // A passed session never times out. Its ticks keep counting until stopTimer is called.
        if (elapsed >= timeoutSeconds && !hasPassed) {
            model.stopTimer();

            CameraManager.getInstance()
                    .stopPreview();

            IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;

            if (listener != null) {
                MainHandler.post(new DetectEventRunnable(listener, 2));
            }
        }
    }
}
