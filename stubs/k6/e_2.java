/* Stand-in for a kotlin-stdlib / kotlinx-coroutines class that the code names. */
package k6;

/** Result: a boxed outcome. */
public final class e_2 {
  public final Object a;

  public e_2(Object value) {
    this.a = value;
  }
}
