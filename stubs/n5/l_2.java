/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The plugin's COS handler, holding the Dart-side API. */
public class l_2 {
  public final t0_2 c;

  public l_2(t0_2 api) {
    this.c = api;
  }

  /** Response headers as one string per name, the values joined by commas. */
  public static HashMap a(l_2 handler, Map<String, List<String>> headers) {
    HashMap<String, String> out = new HashMap<>();
    if (headers != null) {
      for (Map.Entry<String, List<String>> e : headers.entrySet()) {
        out.put(e.getKey(), e.getValue() == null ? null : String.join(",", e.getValue()));
      }
    }
    return out;
  }
}
