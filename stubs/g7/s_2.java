/* Stand-in for an R8-renamed kotlinx-coroutines class that the merged code names. */
package g7;

import kotlin.coroutines.CoroutineContext;

/** CoroutineDispatcher. */
public abstract class s_2 implements CoroutineContext.Element {
}
