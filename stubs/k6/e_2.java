/* Stand-in for an R8-renamed kotlin-stdlib / kotlinx-coroutines class that the merged code names. */
package k6;

/** Result: a boxed outcome. */
public final class e_2 {
  public final Object a;

  public e_2(Object value) {
    this.a = value;
  }
}
