/* Stand-in for a kotlinx-coroutines class that the code names. */
package g7;

import kotlin.coroutines.CoroutineContext;

/** CoroutineDispatcher. */
public abstract class s_2 implements CoroutineContext.Element {
}
