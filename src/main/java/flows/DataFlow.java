package flows;

import continuations.ContinuationHandle;

public interface DataFlow {
	Object collect(FlowSink sink, ContinuationHandle continuation);
}
