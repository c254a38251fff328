/* Stand-in for a class of the webview_flutter_android plugin (its pigeon proxy API), which cannot be had here. */
package g6;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The instance manager: which native instances Dart knows. */
public class c_2 {
  public final Set<Object> instances = Collections.newSetFromMap(new IdentityHashMap<>());

  public boolean d(Object instance) {
    return instances.contains(instance);
  }
}
