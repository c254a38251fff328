/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The Dart-side COS API: its messenger, and the upload success callback. */
public class t0_2 {
  public final BinaryMessenger a;

  public t0_2(BinaryMessenger messenger) {
    this.a = messenger;
  }

  public void a(String transferKey, Long taskId, Map header, p0 result, g6.y1 reply) {
    new BasicMessageChannel<Object>(a, "dev.flutter.pigeon.FlutterCosApi.resultSuccessCallback", u0_2.a)
        .send(new ArrayList<>(Arrays.asList(transferKey, taskId, header, result)), new t_2(12, reply));
  }
}
