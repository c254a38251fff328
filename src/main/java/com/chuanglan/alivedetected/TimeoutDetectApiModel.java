/*
 * Runs the session countdown. startTimer resets the elapsed count and schedules a
 * TimeoutDetectTask once per second on a single executor. stopTimer shuts that executor down and
 * clears the count and the running flag, so a later start begins again from zero.
 */
package com.chuanglan.alivedetected;

import config.DetectConfig;
import com.chuanglan.sdk.async.AsyncPool;
import com.chuanglan.sdk.tools.LogTool;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 超时检测
 * 请勿在回调耗时处理任务
 *
 */
public class TimeoutDetectApiModel {

    public volatile static TimeoutDetectApiModel instance;

    // 倒计时标把
    public volatile boolean timerRunning;

    // 倒计时线程
    public ScheduledExecutorService timer;

    // 已计时秒数
    public int elapsedSeconds;

    private TimeoutDetectApiModel() {
        // 单例
    }

    public static TimeoutDetectApiModel getInstance() {
        if (instance == null) {
            synchronized (TimeoutDetectApiModel.class) {
                if (instance == null) {
                    instance = new TimeoutDetectApiModel();
                }
            }
        }

        return instance;
    }

    /**
     * 启动倒计时
     */
    public final void startTimer() {
        LogTool.d("TimeoutDetectApiModel<TAG->", "startTimer()");

        // A second start while running is ignored, so ticks never double up.
        if (timerRunning) {
            return;
        }

        elapsedSeconds = 0;

        // stopTimer shuts the executor down for good, so a fresh one is made on the next start.
        if (timer == null || timer.isShutdown()) {
            timer = AsyncPool.newScheduleExecutor("TimeoutDetectTask");
        }

        DetectConfig session = DetectManager.getInstance().config;
        // The limit comes from the session config, or 30 without one.
        int timeoutSeconds = session != null ? session.timeout : 30;

        // Zero initial delay runs the first tick at once, with elapsed 0.
        timer.scheduleAtFixedRate(new TimeoutDetectTask(this, timeoutSeconds), 0, 1000, TimeUnit.MILLISECONDS);
        timerRunning = true;
    }

    /**
     * 停止倒计时
     */
    public final void stopTimer() {
        LogTool.d("TimeoutDetectApiModel<TAG->", "stopTimer()");

        if (timer != null) {
            // shutdownNow interrupts a running tick and drops the queued ones. TimeoutDetectTask
            // itself calls this when time runs out.
            timer.shutdownNow();
        }

        elapsedSeconds = 0;
        timerRunning = false;
    }
}
