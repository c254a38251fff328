/*
 * Receiver of flow values; emit takes a Continuation, so it may suspend.
 */
package flows;

import kotlin.coroutines.Continuation;

public interface FlowSink {
	Object emit(Object value, Continuation continuation);
}
