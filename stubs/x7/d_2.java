/* Stand-in for an R8-renamed kotlin-stdlib class that the merged code names. */
package x7;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** FilesKt: File.writeText. */
public final class d_2 {
  private d_2() {
  }

  public static void B(File file, String text) {
    kotlin.io.FilesKt.writeText(file, text, StandardCharsets.UTF_8);
  }
}
