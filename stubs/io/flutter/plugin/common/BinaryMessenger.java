/* Stand-in for the Flutter embedding (host program, not on Maven Central): messages go in-process between Java and a Dart side that the start plays. */
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

  void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback);

  void send(String channel, Object message, BasicMessageChannel.Reply<Object> callback);
}
