package pooling;

import scheduling.TaskScheduler;

/** Pool of idle connections; its cleanup runs on the scheduler. */
public final class ConnectionPoolCore {
	public final TaskScheduler scheduler;

	public ConnectionPoolCore(final TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
