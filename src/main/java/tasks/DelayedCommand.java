package tasks;

import com.chuanglan.sdk.async.AsyncPool;

/** Hands the command to the pool when the delay is over. */
public final class DelayedCommand implements Runnable {
    public final int kind;
    public final AsyncPool.AsyncCommand command;

    public DelayedCommand(int kind, AsyncPool.AsyncCommand command) {
        this.kind = kind;
        this.command = command;
    }

    @Override
    public void run() {
        AsyncPool.newThreadCommand(command);
    }
}
