/*
 * Passes each emitted value straight to the wrapped sink.
 */
package collectors;

import kotlin.coroutines.Continuation;
import flows.FlowSink;

/** Hands each value on to the downstream sink. */
public final class ForwardingCollector implements FlowSink {
	public final FlowSink downstream;
	public final int kind;

	public ForwardingCollector(final FlowSink downstream, final int kind) {
		this.downstream = downstream;
		this.kind = kind;
	}

	/**
	 * Returns the downstream result unchanged, so its suspension or completion reaches the caller
	 * as is.
	 */
	@Override
	public Object emit(final Object value, final Continuation continuation) {
		return downstream.emit(value, continuation);
	}
}
