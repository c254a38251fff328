package worker;

import collection.SmallMap;

/** Waiters for running loads, keyed by request: lists of ResultConsumer. */
public final class RequestWorker {
	public static final Object LOCK = new Object();
	public static final SmallMap PENDING = new SmallMap();

	private RequestWorker() {
	}
}
