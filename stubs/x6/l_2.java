/* Stand-in for an R8-renamed kotlin-stdlib class that the merged code names. */
package x6;

/** Function1. */
public interface l_2 {
  Object invoke(Object obj);
}
