/* Stand-in for an R8-renamed kotlin-stdlib / kotlinx-coroutines class that the merged code names. */
package o6;

/** CoroutineContext.Element. */
public interface f_2 {
}
