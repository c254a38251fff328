/*
 * Runs work off the calling thread and builds named executors for callers. newThreadCommand
 * creates one shared pool the first time it is needed, and creates it again if it has been shut
 * down; it then queues the command there. AsyncCommand.run puts its tag into the worker thread's
 * name, gives command a fresh KVPair to fill, and measures the elapsed time. It then posts a
 * CompleteTask through MainHandler, so complete later gets that time and the same pair. The
 * factory methods return separate pools, each capped at 1000 queued tasks.
 */
package com.chuanglan.sdk.async;

import android.text.TextUtils;

import tasks.DelayedCommand;

import com.chuanglan.sdk.tools.KVPair;
import com.chuanglan.sdk.tools.LogTool;

import threads.NamedThreadFactory;
import threads.RejectedTaskHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncPool {
    public static final NamedThreadFactory threadFactory = new NamedThreadFactory("unified");

    public final static Object lock = new Object();

    /**
     * Volatile, so a thread that sees a non-null executor outside the lock also sees a fully built
     * pool.
     */
    public volatile static ThreadPoolExecutor executor;

    public static void newThreadCommand(AsyncCommand command) {
        // The outer check skips the lock once a live pool exists; the inner check stops two
        // threads that both passed the outer check from each building a pool.
        if (executor == null || executor.isShutdown()) {
            synchronized (lock) {
                if (executor == null || executor.isShutdown()) {
                    // With a bounded queue, threads beyond the 5 core threads start only after
                    // 1000 tasks are waiting; at 20 busy threads and a full queue, new tasks go to
                    // the rejection handler.
                    executor = new ThreadPoolExecutor(5, 20, 120, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(1000),
                            threadFactory, new RejectedTaskHandler());
                    // Lets even the core threads exit after 120 seconds idle, so an unused pool
                    // holds no threads.
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        executor.execute(command);
    }

    /**
     * idleTime is in milliseconds and must be above zero, since allowCoreThreadTimeOut(true)
     * throws IllegalArgumentException for a zero keep-alive.
     */
    public static ExecutorService newThreadExecutor(String tag, int poolSize, long idleTime) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, idleTime, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(1000),
                new NamedThreadFactory(tag), new RejectedTaskHandler());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ScheduledExecutorService newScheduleExecutor(String tag) {
        return newScheduleExecutor(tag, 1);
    }

    public static ScheduledExecutorService newScheduleExecutor(String tag, int poolSize) {
        // ScheduledThreadPoolExecutor keeps an unbounded queue, so poolSize alone limits how many
        // threads run.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(poolSize, new NamedThreadFactory(tag));
        executor.setMaximumPoolSize(poolSize);
        // Set before allowCoreThreadTimeOut so the keep-alive is positive when that call checks
        // it.
        executor.setKeepAliveTime(120, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ExecutorService newSingleThreadExecutor(String tag) {
        return newSingleThreadExecutor(tag, new RejectedTaskHandler());
    }

    /**
     * Same zero rule as the pooled variant: idleTime of 0 makes allowCoreThreadTimeOut throw.
     */
    public static ExecutorService newSingleThreadExecutor(String tag, long idleTime) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, idleTime, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(1000),
                new NamedThreadFactory(tag), new RejectedTaskHandler());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ExecutorService newSingleThreadExecutor(String tag, RejectedExecutionHandler handler) {
        // The keep-alive is 0 and core timeout is off, so the one thread stays until shutdown;
        // handler decides what happens past 1000 queued tasks.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(1000), new NamedThreadFactory(tag), handler);
    }

    public static Runnable newScheduleCommand(AsyncCommand command, long delay) {
        // The returned Runnable is the wrapper actually posted, not the command passed in; delay
        // is handed to postDelayed as given.
        DelayedCommand delayedCommand = new DelayedCommand(6, command);
        MainHandler.postDelayed(delayedCommand, delay);
        return delayedCommand;
    }

    public static abstract class AsyncCommand implements Runnable {

        /**
         * An empty tag leaves the worker thread's name unchanged.
         */
        public final String tag;

        public AsyncCommand() {
            tag = "";
        }

        public AsyncCommand(String tag) {
            this.tag = tag;
        }

        // 在异步线程开始执行任务
        public abstract void command(KVPair<Integer, String> pair);

        // 在主线程结束任务
        public void complete(long useTime, KVPair<Integer, String> pair) {

        }

        @Override
        public void run() {
            long startStamp = System.currentTimeMillis();
            if (!TextUtils.isEmpty(tag)) {
                try {
                    String name = Thread.currentThread().getName();
                    // Drops the last "-suffix" so repeated runs on one pooled thread don't pile up
                    // tags: worker-2 with tag net becomes worker-net, and a later run with tag log
                    // gives worker-log, not worker-net-log.
                    int index = name.lastIndexOf("-");
                    if (index != -1) {
                        name = name.substring(0, index);
                    }
                    Thread.currentThread().setName(name + "-" + tag);
                } catch (Throwable e) {
                    // Reached if reading or setting the name throws, for example a
                    // SecurityException.
                    Thread.currentThread().setName("CL-" + tag);
                }
            }
            // A new pair for each run; command fills it and complete receives this same object.
            KVPair<Integer, String> pair = new KVPair<>();
            // If command throws, the lines after it are skipped, so no CompleteTask is posted for
            // this run.
            command(pair);
            // Covers the renaming as well as command itself, measured in wall-clock milliseconds.
            long useTime = System.currentTimeMillis() - startStamp;
            LogTool.d("AsyncPool<TAG->", Thread.currentThread().getName() + " === use time " + useTime + " millis ");
            // complete runs later through MainHandler, not on this worker thread.
            MainHandler.post(new CompleteTask(this, useTime, pair));
        }
    }

}
