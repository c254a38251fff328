/*
 * Coroutine-style flow whose collect pushes its values into a FlowSink.
 */
package flows;

import kotlin.coroutines.Continuation;

public interface DataFlow {
	Object collect(FlowSink sink, Continuation continuation);
}
