/* Stand-in for an R8-renamed kotlin-stdlib class that the merged code names. */
package y6;

/** Ref.ObjectRef: a mutable holder of one value. */
public final class p_2 {
  public Object a;
}
