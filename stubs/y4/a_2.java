/* Stand-in for a plugin class that holds a pending MethodChannel.Result, which cannot be had here. */
package y4;

import io.flutter.plugin.common.MethodChannel;

public class a_2 {
  public final MethodChannel.Result a;

  public a_2(MethodChannel.Result result) {
    this.a = result;
  }
}
