/* Stand-in for an R8-renamed kotlin-stdlib / kotlinx-coroutines class that the merged code names. */
package g7;

/** CoroutineDispatcher. */
public abstract class s_2 implements o6.f_2 {
}
