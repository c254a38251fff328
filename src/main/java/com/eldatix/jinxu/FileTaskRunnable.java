/*
 * Packages one MainActivity wait-and-write step as a Runnable. It shares a CountDownLatch, an
 * output File and a string holder with the code that creates it. Kinds 0 to 2 select the login,
 * frame-metrics and probe writers, and any other kind selects the input writer.
 */
package com.eldatix.jinxu;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/** Waits on the latch and writes a result file through the MainActivity task selected by {@link #kind}. */
public final class FileTaskRunnable implements Runnable {
    public final int kind;
    public final CountDownLatch latch;
    public final File file;
    /**
     * A Ref.ObjectRef is mutable, so other code holding the same ref can change the string it
     * holds after this object is built.
     */
    public final Ref.ObjectRef<String> holder;

    public FileTaskRunnable(CountDownLatch latch, File file, Ref.ObjectRef<String> holder, int kind) {
        this.kind = kind;
        this.latch = latch;
        this.file = file;
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.awaitAndWriteLoginResult(latch, file, holder);
                return;
            case 1:
                MainActivity.awaitAndWriteFrameMetricsResult(latch, file, holder);
                return;
            case 2:
                MainActivity.awaitAndWriteProbeResult(latch, file, holder);
                return;
            default:
                MainActivity.awaitAndWriteInputResult(latch, file, holder);
                return;
        }
    }
}
