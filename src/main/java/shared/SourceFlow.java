package shared;

import collectors.ForwardingCollector;
import continuations.ContinuationHandle;

public interface SourceFlow {
	Object collect(ForwardingCollector collector, ContinuationHandle continuation);
}
