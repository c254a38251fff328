/*
 * Store with a suspending, transform-based update and a DataFlow of its values.
 */
package store;

import flows.DataFlow;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface Store {
	Object updateData(Function2 transform, Continuation frame);

	DataFlow getData();
}
