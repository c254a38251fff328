/*
 * Flow that collects into a ForwardingCollector and may suspend.
 */
package shared;

import collectors.ForwardingCollector;
import kotlin.coroutines.Continuation;

public interface SourceFlow {
	Object collect(ForwardingCollector collector, Continuation continuation);
}
