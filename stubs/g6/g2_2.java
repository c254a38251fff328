/* Stand-in for a class of the webview_flutter_android plugin (its pigeon proxy API), which cannot be had here. */
package g6;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** The registrar: the messenger (b), the instance manager (c) and the codec (c()). */
public class g2_2 {
  public final Object b;
  public final Object c;
  private final MessageCodec<Object> codec = new MessageCodec<Object>() { };

  public g2_2(BinaryMessenger messenger, c_2 instanceManager) {
    this.b = messenger;
    this.c = instanceManager;
  }

  public MessageCodec<Object> c() {
    return codec;
  }
}
