/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

import io.flutter.plugin.common.BasicMessageChannel;

/** Hands Dart's answer on to the reply it wraps. */
public class t_2 implements BasicMessageChannel.Reply<Object> {
  public final int a;
  public final Object b;

  public t_2(int kind, Object reply) {
    this.a = kind;
    this.b = reply;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void reply(Object reply) {
    if (b instanceof BasicMessageChannel.Reply) {
      ((BasicMessageChannel.Reply<Object>) b).reply(reply);
    }
  }
}
