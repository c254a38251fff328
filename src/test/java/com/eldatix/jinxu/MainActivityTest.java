/*
 * Drives MainActivity's Flutter channels from Java as if Dart were calling, recording each answer
 * in a Reply. Channels cover device, environment, crash reporting, payment, location, COS/IM, face
 * verification, navigation and test-probe broadcasts. For calls the activity makes toward Dart,
 * playDart installs a static Dart side that answers them and logs each one in dartCalls. The
 * static hooks DartExecutor.dartSide and PayTask.answer are reset after every test so that one
 * test's answers do not reach the next.
 */
package com.eldatix.jinxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import com.alipay.sdk.app.PayTask;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
  /** Replies from Java handlers: "success", "error" or "notImplemented", plus the value or code. */
  static final class Reply implements MethodChannel.Result {
    /**
     * kind stays null until a handler answers, which is what call polls on.
     */
    String kind;
    Object value;

    @Override
    public void success(Object result) {
      kind = "success";
      value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
      kind = "error";
      // Only the error code is kept, since the tests compare codes.
      value = code;
    }

    @Override
    public void notImplemented() {
      kind = "notImplemented";
    }
  }

  /**
   * Each call the activity makes toward Dart, stored as "channel method arguments".
   */
  private final List<String> dartCalls = new ArrayList<>();
  /**
   * Kept so that a test can deliver new intents to the running activity.
   */
  private ActivityController<MainActivity> controller;

  @After
  public void tearDown() {
    // These hooks are static, so without this reset the next test would see this one's Dart side
    // or Alipay answer.
    DartExecutor.dartSide = null;
    PayTask.answer = null;
  }

  private MainActivity launch(Intent intent) {
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    return controller.get();
  }

  private MainActivity launch() {
    return launch(new Intent(Intent.ACTION_MAIN));
  }

  /**
   * Handlers may answer later, from the looper or another thread. The call therefore idles the
   * main looper and sleeps 10 ms up to 500 times (about 5 s), stopping as soon as kind is set. If
   * nothing answers, the Reply comes back with kind null.
   */
  private static Reply call(MainActivity activity, String channel, String method, Object args) throws Exception {
    Reply reply = new Reply();
    activity.getFlutterEngine().getDartExecutor().callFromDart(channel, method, args, reply);
    for (int i = 0; i < 500 && reply.kind == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    return reply;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> map(Reply reply) {
    // Checking the kind first turns an error or missing answer into a clear assertion failure
    // rather than a cast error.
    assertEquals("success", reply.kind);
    return (Map<String, Object>) reply.value;
  }

  /** Dart answers every call on limao/test_probe with {@code answer}; null means not implemented. */
  private void playDart(Object answer) {
    // The answer is captured by the anonymous class, so every later call toward Dart gets the same
    // value until playDart is called again.
    DartExecutor.dartSide = new DartExecutor.DartSide() {
      @Override
      public void onMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        dartCalls.add(channel + " " + call.method + " " + call.arguments);
        // A send without a result callback is still recorded but gets no answer.
        if (result == null) return;
        if (answer == null) {
          result.notImplemented();
        } else {
          result.success(answer);
        }
      }

      @Override
      public void onMessage(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
      }
    };
  }

  @Test
  public void onCreateSecuresWindowAndDeviceChannelAnswers() throws Exception {
    MainActivity activity = launch();
    // onCreate must set FLAG_SECURE on the window.
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    // The device id is the ANDROID_ID from secure settings.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    assertEquals("a1b2c3", call(activity, "com.limao.app/device", "getDeviceId", null).value);
    Reply unique = call(activity, "com.limao.app/device", "getVerifyUniqueId", null);
    assertEquals("success", unique.kind);
    // getVerifyUniqueId succeeds but with a null value, while an unknown method is reported as not
    // implemented.
    assertNull(unique.value);
    assertEquals("notImplemented", call(activity, "com.limao.app/device", "nope", null).kind);
  }

  @Test
  public void environmentChecksReadBuildFields() throws Exception {
    MainActivity activity = launch();
    Map<String, Object> env = map(call(activity, "com.limao.app/device", "getEnvironment", null));
    // The environment map has three entries.
    assertEquals(3, env.size());
    // With release keys and qcom hardware the device must not count as rooted.
    ShadowBuild.setTags("release-keys");
    ShadowBuild.setHardware("qcom");
    ShadowBuild.setFingerprint("brand/phone/device:15/user/release-keys");
    ShadowBuild.setModel("Phone 9");
    ShadowBuild.setProduct("phone");
    assertEquals(false, map(call(activity, "com.limao.app/device", "getEnvironment", null)).get("rooted"));
    // Test keys together with ranchu hardware make both rooted and emulator true.
    ShadowBuild.setTags("test-keys");
    ShadowBuild.setHardware("ranchu");
    env = map(call(activity, "com.limao.app/device", "getEnvironment", null));
    assertEquals(true, env.get("rooted"));
    assertEquals(true, env.get("emulator"));
  }

  @Test
  public void grantConsentStartsBuglyThenPostExceptionSendsDartFrames() throws Exception {
    MainActivity activity = launch();
    // The stack holds one frame line, an empty line, a whitespace-only line and a frame padded
    // with 200 x's. The test expects blank lines dropped, leaving 2 frames, and the long one cut
    // to 120 characters with file name dart.dart.
    String stack = "#0 main (package:app/main.dart:1)\n\n   \n#1 " + "x".repeat(200);
    call(activity, "limao/bugly", "postException", Map.of("message", "before", "stack", stack));
    // Before consent is granted, postException must produce no CrashReport log.
    assertTrue(ShadowLog.getLogsForTag("CrashReport").isEmpty());

    assertEquals("success", call(activity, "com.limao.app/privacy", "grantConsent", null).kind);
    // Advances the looper by three seconds so that work scheduled after consent runs before the
    // next report.
    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    Reply reply = call(activity, "limao/bugly", "postException", Map.of("message", "boom", "stack", stack));
    assertEquals("success", reply.kind);
    ShadowLog.LogItem posted = ShadowLog.getLogsForTag("CrashReport").stream()
        .filter(item -> item.throwable != null).findFirst().get();
    // The Dart message is wrapped as "DartError: " plus the message.
    assertEquals("DartError: boom", posted.throwable.getMessage());
    StackTraceElement[] frames = posted.throwable.getStackTrace();
    assertEquals(2, frames.length);
    assertEquals("#0 main (package:app/main.dart:1)", frames[0].getMethodName());
    assertEquals(120, frames[1].getMethodName().length());
    assertEquals("dart.dart", frames[1].getFileName());
    // The second LimaoBugly log is a warning.
    assertEquals(Log.WARN, ShadowLog.getLogsForTag("LimaoBugly").get(1).type);
  }

  /**
   * Wraps a payment as the method name plus its params, and requires a successful channel reply.
   */
  private Map<String, Object> pay(MainActivity activity, String method, Map<String, Object> params) throws Exception {
    Map<String, Object> args = new HashMap<>();
    args.put("method", method);
    args.put("params", params);
    return map(call(activity, "com.limao.app/payment", "pay", args));
  }

  @Test
  public void wechatPayChecksParamsAndInstallAndNeverReportsPaid() throws Exception {
    MainActivity activity = launch();
    // Without sign the request is missing_params; with sign but no com.tencent.mm package it is
    // not_installed. Once installed, the activity opens that package and answers pending with
    // success false, never paid. An unknown method such as card is unsupported.
    Map<String, Object> params = new HashMap<>(Map.of(
        "appid", "wx1", "partnerid", "p1", "prepayid", "pre1", "noncestr", "n1", "timestamp", 1700000000));
    assertEquals("missing_params", pay(activity, "wechat", params).get("code"));
    params.put("sign", "s1");
    assertEquals("not_installed", pay(activity, "wechat", params).get("code"));
    PackageInfo wechat = new PackageInfo();
    wechat.packageName = "com.tencent.mm";
    shadowOf(activity.getPackageManager()).installPackage(wechat);
    Map<String, Object> result = pay(activity, "wechat", params);
    assertEquals("pending", result.get("code"));
    assertEquals(false, result.get("success"));
    assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    assertEquals("unsupported", pay(activity, "card", params).get("code"));
  }

  @Test
  public void alipayMapsResultStatus() throws Exception {
    MainActivity activity = launch();
    // A blank orderStr counts as missing. An orderInfo lacking biz_content and sign fails. A
    // complete orderInfo with no PayTask answer set reports cancelled.
    assertEquals("missing_params", pay(activity, "alipay", Map.of("orderStr", " ")).get("code"));
    assertEquals("failed", pay(activity, "alipay", Map.of("orderInfo", "app_id=1")).get("code"));
    Map<String, Object> cancelled = pay(activity, "alipay", Map.of("orderInfo", "app_id=1&biz_content=%7B%7D&sign=s"));
    assertEquals(true, cancelled.get("cancelled"));
    // Each row maps resultStatus to the expected code: 9000 is success, 8000 and 6004 are pending,
    // and 4000 and a null status are failed. An unlisted status such as 5000 passes through as the
    // code. success is true only for 9000, and message is never empty.
    String[][] mapping = {
      {"9000", "success"}, {"8000", "pending"}, {"6004", "pending"}, {"4000", "failed"}, {"5000", "5000"}, {null, "failed"}
    };
    for (String[] row : mapping) {
      // Each loop replaces the PayTask hook, so every call sees only that row's status.
      PayTask.answer = order -> {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", row[0]);
        return answer;
      };
      Map<String, Object> result = pay(activity, "alipay", Map.of("aliPay", "order"));
      assertEquals(row[1], result.get("code"));
      assertEquals("success".equals(row[1]), result.get("success"));
      assertNotEquals("", result.get("message"));
    }
  }

  private Map<String, Object> geocode(MainActivity activity, double lat, double lon) throws Exception {
    return map(call(activity, "com.limao.app/location", "reverseGeocode", Map.of("latitude", lat, "longitude", lon)));
  }

  @Test
  public void reverseGeocodeWithoutAddressFallsBackToCoarseCity() throws Exception {
    MainActivity activity = launch();
    // A request without longitude returns an empty map.
    assertEquals(Map.of(), map(call(activity, "com.limao.app/location", "reverseGeocode", Map.of("latitude", 22.5))));
    // Coordinates near known cities give that city's name, district and address. Coordinates
    // outside them give an address built from the coordinates, such as the one for (30.0, 104.0).
    assertEquals(Map.of("city", "深圳", "region", "南山区", "address", "广东省深圳市南山区"), geocode(activity, 22.54, 113.94));
    assertEquals("龙岗区", geocode(activity, 22.70, 114.30).get("region"));
    assertEquals("广州", geocode(activity, 23.13, 113.26).get("city"));
    assertEquals("北京", geocode(activity, 39.90, 116.40).get("city"));
    assertEquals("上海", geocode(activity, 31.23, 121.47).get("city"));
    assertEquals("坐标(30.0, 104.0)", geocode(activity, 30.0, 104.0).get("address"));
  }

  @Test
  public void cosAndImAnswerNotConfigured() throws Exception {
    MainActivity activity = launch();
    // The COS upload and the IM methods login, sendText, sendImage and logout answer with "not
    // configured" codes, while other IM methods are not implemented.
    assertEquals("COS_SDK_NOT_CONFIGURED", call(activity, "limao/cos", "putObject", Map.of()).value);
    for (String method : new String[] {"login", "sendText", "sendImage", "logout"}) {
      assertEquals("TENCENT_IM_SDK_NOT_CONFIGURED", call(activity, "limao/tencent_im", method, null).value);
    }
    assertEquals("notImplemented", call(activity, "limao/tencent_im", "getUser", null).kind);
  }

  @Test
  public void faceVerifyDeliversActivityResult() throws Exception {
    MainActivity activity = launch();
    // Without clFaceAppId, startVerify answers NOT_CONFIGURED.
    Reply missing = call(activity, "limao/face_verify", "startVerify", Map.of("token", "t"));
    assertEquals("NOT_CONFIGURED", missing.value);
    Reply pending = new Reply();
    activity.getFlutterEngine().getDartExecutor().callFromDart(
        "limao/face_verify", "startVerify", Map.of("clFaceAppId", "app1", "token", "tok"), pending);
    // The token travels to the started activity as the authToken extra.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("tok", started.getStringExtra("authToken"));
    // The reply stays empty until the activity result is received.
    assertNull(pending.kind);
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
        new Intent().putExtra("success", true).putExtra("sign", "sg"));
    Map<String, Object> result = map(pending);
    assertEquals("sg", result.get("sign"));
    // liveRate comes back as "99" even though the result intent did not carry it.
    assertEquals("99", result.get("liveRate"));

    Reply failed = new Reply();
    activity.getFlutterEngine().getDartExecutor().callFromDart(
        "limao/face_verify", "startVerify", Map.of("clFaceAppId", "app1", "token", "tok"), failed);
    // A cancelled result with no data yields success false and a fixed error message.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    assertEquals(Map.of("success", false, "error", "人脸采集失败"), map(failed));
  }

  @Test
  public void navigationGivesLaunchRouteOnceAndPushesNewRoutes() throws Exception {
    // Dart answers pushRoute with not implemented, but the call is still recorded.
    playDart(null);
    MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("limao://route/orders/7?tab=paid")));
    assertEquals("/orders/7?tab=paid", call(activity, "com.limao.app/navigation", "getInitialRoute", null).value);
    // The initial route is handed out once; a second request succeeds with null.
    Reply again = call(activity, "com.limao.app/navigation", "getInitialRoute", null);
    assertEquals("success", again.kind);
    assertNull(again.value);
    assertEquals("success", call(activity, "com.limao.app/navigation", "screenshotReady", null).kind);
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("limao://route/mine")));
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://route/other")));
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("limao://home/x")));
    assertEquals(List.of("com.limao.app/navigation pushRoute /mine"), dartCalls);
  }

  /**
   * Polls up to 600 times, 10 ms apart, for test_probe_snapshot_<requestId>.json in the external
   * files directory, then reads it as UTF-8. If the file never appears, the read throws.
   */
  private static String awaitFile(MainActivity activity, String requestId) throws Exception {
    File file = new File(activity.getExternalFilesDir(null), "test_probe_snapshot_" + requestId + ".json");
    for (int i = 0; i < 600 && !file.exists(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void testProbeBroadcastsCallDartAndWriteSnapshot() throws Exception {
    // The snapshot file must contain Dart's answer unchanged.
    playDart("{\"route\":\"/home\"}");
    MainActivity activity = launch();
    String pkg = activity.getPackageName();
    activity.sendBroadcast(new Intent("com.limao.TEST_PROBE").setPackage(pkg).putExtra("requestId", "p1"));
    assertEquals("{\"route\":\"/home\"}", awaitFile(activity, "p1"));
    activity.sendBroadcast(new Intent("com.limao.TEST_INPUT").setPackage(pkg)
        .putExtra("requestId", "i1").putExtra("text", "hello"));
    awaitFile(activity, "i1");
    // The argument map's print order is not fixed, so both orders are accepted.
    assertTrue(dartCalls.contains("limao/test_probe snapshot {requestId=p1, report=false}")
        || dartCalls.contains("limao/test_probe snapshot {report=false, requestId=p1}"));
    assertTrue(dartCalls.stream().anyMatch(c -> c.startsWith("limao/test_probe input_text") && c.contains("text=hello")));

    // With Dart answering not implemented, the login probe writes a fallback JSON with available
    // false and a not_implemented error.
    playDart(null);
    activity.sendBroadcast(new Intent("com.limao.TEST_LOGIN").setPackage(pkg).putExtra("requestId", "l1"));
    assertEquals("{\"available\":false,\"error\":{\"code\":\"not_implemented\","
        + "\"message\":\"Dart test login is not implemented\"}}", awaitFile(activity, "l1"));
    activity.sendBroadcast(new Intent("com.limao.TEST_FRAME_METRICS").setPackage(pkg).putExtra("requestId", "f1"));
    assertTrue(awaitFile(activity, "f1").contains("Dart frame metrics is not implemented"));
    // The login call sent to Dart carries the fixed phone number among its arguments.
    assertTrue(dartCalls.stream().anyMatch(c -> c.contains("login") && c.contains("phone=13800138000")));
  }
}
