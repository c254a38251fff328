/* Stand-in for an R8-renamed kotlin-stdlib class that the merged code names. */
package l6;

import java.util.List;

/** listOf(vararg). */
public final class j_2 {
  private j_2() {
  }

  public static List<Object> U(Object... elements) {
    return kotlin.collections.CollectionsKt.listOf(elements);
  }
}
