/* Stand-in for the Flutter embedding (host program, not on Maven Central): messages go in-process between Java and a Dart side that the start plays. */
package io.flutter.plugin.common;

/** Messages stay Java objects in-process, so the codec encodes nothing. */
public interface MessageCodec<T> {
}
