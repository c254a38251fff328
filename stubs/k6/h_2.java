/* Stand-in for an R8-renamed kotlin-stdlib class that the merged code names. */
package k6;

/** Unit. */
public final class h_2 {
  public static final h_2 a = new h_2();

  private h_2() {
  }

  @Override
  public String toString() {
    return "kotlin.Unit";
  }
}
