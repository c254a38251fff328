package threads;

import com.chuanglan.sdk.tools.LogTool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** Logs a task the pool had no room for. */
public class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        LogTool.e("AsyncPool<TAG->", "task rejected: " + r);
    }
}
