/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

import io.flutter.plugin.common.MessageCodec;

public final class u0_2 {
  public static final MessageCodec<Object> a = new MessageCodec<Object>() { };
}
