package com.eldatix.jinxu;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/** Waits on the latch and writes a result file through the MainActivity task selected by {@link #kind}. */
public final class FileTaskRunnable implements Runnable {
    public final int kind;
    public final CountDownLatch latch;
    public final File file;
    public final Ref.ObjectRef<String> holder;

    /**
     * The kind is passed last. The latch, file and holder are handed unchanged to the selected
     * MainActivity task.
     */
    public FileTaskRunnable(CountDownLatch countDownLatch, File file, Ref.ObjectRef<String> holder, int i) {
        this.kind = i;
        this.latch = countDownLatch;
        this.file = file;
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        File file = this.file;
        Ref.ObjectRef<String> holder = this.holder;
        CountDownLatch countDownLatch = this.latch;
        // Kinds 0 to 2 pick the login, frame metrics and probe writers. Every other value writes
        // the input result.
        switch (i) {
            case 0:
                MainActivity.awaitAndWriteLoginResult(countDownLatch, file, holder);
                return;
            case 1:
                MainActivity.awaitAndWriteFrameMetricsResult(countDownLatch, file, holder);
                return;
            case 2:
                MainActivity.awaitAndWriteProbeResult(countDownLatch, file, holder);
                return;
            default:
                MainActivity.awaitAndWriteInputResult(countDownLatch, file, holder);
                return;
        }
    }
}
