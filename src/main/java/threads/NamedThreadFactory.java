/*
 * Thread factory whose counter is atomic, so concurrent callers get distinct numbers.
 */
package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names its threads CL-tag-n. */
public class NamedThreadFactory implements ThreadFactory {
    private final String tag;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String tag) {
        this.tag = tag;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at 0 and increments before use, so tag "io" yields CL-io-1, then
        // CL-io-2, and so on.
        return new Thread(r, "CL-" + tag + "-" + count.incrementAndGet());
    }
}
