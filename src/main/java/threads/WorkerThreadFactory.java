/*
 * Gives every new thread the same fixed name and marks it daemon, so these threads do not keep the
 * JVM from exiting.
 */
package threads;

import java.util.concurrent.ThreadFactory;

/** Named daemon threads. */
public final class WorkerThreadFactory implements ThreadFactory {
	public final String name;

	public WorkerThreadFactory(final String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(final Runnable runnable) {
		final Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		return thread;
	}
}
