package flows;

import continuations.ContinuationHandle;

public interface FlowSink {
	Object emit(Object value, ContinuationHandle continuation);
}
