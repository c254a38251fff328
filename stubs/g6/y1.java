/* Stand-in for a class of the webview_flutter_android plugin (its pigeon proxy API), which cannot be had here. */
package g6;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.jvm.functions.Function1;

/** The reply to a pigeon message: hands Dart's answer, as a result box, to the callback if there is one. */
public class y1 implements BasicMessageChannel.Reply<Object> {
  public final int d;
  public final Function1 e;

  public y1(int kind, Function1 callback) {
    this.d = kind;
    this.e = callback;
  }

  public y1(int kind) {
    this(kind, null);
  }

  @Override
  public void reply(Object reply) {
    if (e != null) {
      e.invoke(new k6.e_2(reply));
    }
  }
}
