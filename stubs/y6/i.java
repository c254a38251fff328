/* Stand-in for an R8-renamed kotlin-stdlib class that the merged code names. */
package y6;

/** Intrinsics. */
public final class i {
  private i() {
  }

  public static void e(Object value, String paramName) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
  }
}
