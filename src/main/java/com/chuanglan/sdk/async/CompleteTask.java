/*
 * Carries one AsyncCommand's elapsed time and filled result pair from the worker thread to the
 * posted callback, and passes both to complete when run.
 */
package com.chuanglan.sdk.async;

import com.chuanglan.sdk.tools.KVPair;

public final class CompleteTask implements Runnable {
    public final long useTime;
    @SuppressWarnings("rawtypes")
    public final KVPair pair;
    public final AsyncPool.AsyncCommand command;

    public CompleteTask(AsyncPool.AsyncCommand command, long useTime, @SuppressWarnings("rawtypes") KVPair pair) {
        this.command = command;
        this.useTime = useTime;
        this.pair = pair;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        command.complete(useTime, pair);
    }
}
