package transforms;

import continuations.ContinuationHandle;
import functions.BinaryFunction;

/** An update step that runs the caller's transform. */
public final class UpdateLambda implements BinaryFunction {
	public final BinaryFunction transform;
	public final ContinuationHandle continuation;
	public final int arity;

	public UpdateLambda(final BinaryFunction transform, final ContinuationHandle continuation, final int arity) {
		this.transform = transform;
		this.continuation = continuation;
		this.arity = arity;
	}

	@Override
	public Object invoke(final Object first, final Object second) {
		return transform.invoke(first, second);
	}
}
