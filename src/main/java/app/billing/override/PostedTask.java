package app.billing.override;

import connection.ConnectionStatus;

/**
 * Work posted to a handler: kind 11 hands a load outcome to its dispatcher, kind 12 delivers a
 * connection status.
 */
public final class PostedTask implements Runnable {
	public final int kind;
	public final Object target;
	public final Object value;

	public PostedTask(final int kind, final Object target, final Object value) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	public PostedTask(final Object target, final Object value, final int kind, final boolean ignored) {
		this(kind, target, value);
	}

	@Override
	public void run() {
		if (kind == 11) {
			((CallbackDispatcher) target).accept(value);
		} else {
			((ResultDispatcher) target).deliverResult((ConnectionStatus) value);
		}
	}
}
