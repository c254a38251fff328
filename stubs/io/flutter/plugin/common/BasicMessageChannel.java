/* Stand-in for the Flutter embedding (host program, not on Maven Central): messages go in-process between Java and a Dart side that the start plays. */
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
  private final BinaryMessenger messenger;
  private final String name;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this.messenger = messenger;
    this.name = name;
  }

  @SuppressWarnings("unchecked")
  public void send(T message, Reply<T> callback) {
    messenger.send(name, message, (Reply<Object>) callback);
  }

  public interface Reply<T> {
    void reply(T reply);
  }
}
