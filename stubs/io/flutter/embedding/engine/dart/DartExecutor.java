/* Stand-in for the Flutter embedding (host program, not on Maven Central): messages go in-process between Java and a Dart side that the start plays. */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  /** The Dart side: answers the calls and messages that Java sends into Dart. */
  public interface DartSide {
    void onMethodCall(String channel, MethodCall call, MethodChannel.Result result);

    void onMessage(String channel, Object message, BasicMessageChannel.Reply<Object> reply);
  }

  /** Set by whoever plays Dart; null means no Dart handler answers. */
  public static DartSide dartSide;

  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  @Override
  public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback) {
    DartSide dart = dartSide;
    if (dart != null) {
      dart.onMethodCall(channel, new MethodCall(method, arguments), callback);
    } else if (callback != null) {
      callback.notImplemented();
    }
  }

  @Override
  public void send(String channel, Object message, BasicMessageChannel.Reply<Object> callback) {
    DartSide dart = dartSide;
    if (dart != null) {
      dart.onMessage(channel, message, callback);
    } else if (callback != null) {
      callback.reply(null);
    }
  }

  /** Dart calls a method on a channel that Java registered; no handler means not implemented. */
  public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(new MethodCall(method, arguments), result);
    }
  }
}
