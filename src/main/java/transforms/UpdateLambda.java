/*
 * Function2 adapter whose invoke passes both arguments unchanged to the wrapped transform and
 * returns its result, adding no behavior of its own around that call.
 */
package transforms;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** An update step that runs the caller's transform. */
public final class UpdateLambda implements Function2 {
	public final Function2 transform;
	public final Continuation continuation;
	public final int arity;

	public UpdateLambda(final Function2 transform, final Continuation continuation, final int arity) {
		this.transform = transform;
		this.continuation = continuation;
		this.arity = arity;
	}

	@Override
	public Object invoke(final Object first, final Object second) {
		return transform.invoke(first, second);
	}
}
