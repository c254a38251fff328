/*
 * Runs the one-second timer that the recording presenters share. startTimer resets elapsed and
 * schedules an ActionTimerTask every 1000 ms with no initial delay. Subclasses implement stop and
 * shut the executor down when recording ends.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.async.AsyncPool;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BasePresenter {

    public int elapsed = 0;
    public final RecordCallback listener;
    public ScheduledExecutorService executor;

    public BasePresenter(RecordCallback listener) {
        this.listener = listener;
    }

    public final void startTimer(int interval) {
        elapsed = 0;
        // A shut-down executor cannot accept new tasks, so after release or releaseRecorder a
        // fresh one is created here.
        if (executor == null || executor.isShutdown()) {
            executor = AsyncPool.newScheduleExecutor("MediaRecorderTask");
        }
        executor.scheduleAtFixedRate(new ActionTimerTask(this, interval), 0, 1000, TimeUnit.MILLISECONDS);
    }

    public abstract void stop();
}
