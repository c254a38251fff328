/* Stand-in for a pigeon helper of the webview_flutter_android plugin, which cannot be had here. */
package a2;

import java.util.Arrays;
import java.util.List;

public final class a_2 {
  private a_2() {
  }

  /** The pigeon error reply: code, message and details. */
  public static List<Object> z(String code, String message, String details) {
    return Arrays.asList(code, message, details);
  }
}
