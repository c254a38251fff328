/*
 * Hosts the Flutter UI and answers its platform-channel calls for reverse geocoding, privacy
 * consent, crash reporting, payment, face verification, device checks and navigation, plus two
 * channels that reply with fixed "not configured" errors. Each handler checks the method name
 * first and answers notImplemented for names it does not know. Reverse geocoding and Alipay
 * payment start a new thread, and their replies are posted back to the main thread. Face
 * verification keeps the pending Result in faceVerifyResult until onActivityResult answers it,
 * while deep-link routes wait in pendingRoute until Dart asks for them or are pushed over
 * navChannel when a later intent arrives. A broadcast receiver turns test intents into calls on
 * the test-probe channel and writes each Dart reply, or a timeout error, as JSON into the app's
 * external files directory.
 */
package com.eldatix.jinxu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import com.alipay.sdk.app.PayTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class MainActivity extends FlutterActivity {
  private static final String LOCATION_CHANNEL = "com.limao.app/location";
  private static final String PRIVACY_CHANNEL = "com.limao.app/privacy";
  private static final String DEVICE_CHANNEL = "com.limao.app/device";
  private static final String BUGLY_CHANNEL = "limao/bugly";
  private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  /**
   * Set to true only after initCrashReport returns without throwing; it stops a second
   * initialisation and decides whether postException forwards anything.
   */
  private boolean buglyInitialized = false;

  /**
   * Route taken from the launch intent in onCreate; getInitialRoute hands it to Dart once and then
   * clears it.
   */
  private String pendingRoute;
  /**
   * Kept so onNewIntent can push later routes into Dart; while it is still null, onNewIntent drops
   * the route.
   */
  private MethodChannel navChannel;
  private static final String TEST_PROBE_CHANNEL = "limao/test_probe";
  private static final String TEST_PROBE_ACTION = "com.limao.TEST_PROBE";
  private static final String TEST_LOGIN_ACTION = "com.limao.TEST_LOGIN";
  private static final String TEST_INPUT_ACTION = "com.limao.TEST_INPUT";
  private static final String TEST_FRAME_METRICS_ACTION = "com.limao.TEST_FRAME_METRICS";
  /**
   * Null until configureFlutterEngine runs; while it is null, each test handler writes a
   * channel_unavailable error file instead of calling Dart.
   */
  private MethodChannel testProbeChannel;
  /**
   * Non-null while registered: registerTestProbeReceiver returns early when it is set, and
   * onDestroy clears it after unregistering.
   */
  private BroadcastReceiver testProbeReceiver;

  private static final String FACE_VERIFY_CHANNEL = "limao/face_verify";
  /**
   * At most one face-verification call waits here; startFaceVerify answers an older one with a
   * failure before replacing it, and onActivityResult clears it before replying.
   */
  private MethodChannel.Result faceVerifyResult;
  /**
   * Request code that onActivityResult compares against to recognise the face verification result.
   */
  private static final int REQUEST_FACE_VERIFY = 9001;

  private static final String PAYMENT_CHANNEL = "com.limao.app/payment";
  private static final String NAV_CHANNEL = "com.limao.app/navigation";

  @Override
  public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    // The superclass registers the generated plugins first; every channel below is then added on
    // the same binary messenger.
    super.configureFlutterEngine(flutterEngine);
    setupDeviceChannel(flutterEngine.getDartExecutor());
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), PRIVACY_CHANNEL)
        .setMethodCallHandler(new MethodCallDispatcher(this, 4));
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), BUGLY_CHANNEL)
        .setMethodCallHandler(new MethodCallDispatcher(this, 5));
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), PAYMENT_CHANNEL)
        .setMethodCallHandler(new MethodCallDispatcher(this, 6));
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), LOCATION_CHANNEL)
        .setMethodCallHandler(new MethodCallDispatcher(this, 0));
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "limao/cos")
        .setMethodCallHandler((call, result) -> {
          // putObject always fails with COS_SDK_NOT_CONFIGURED, so Dart can tell a known but
          // unavailable call from an unknown method, which gets notImplemented.
          if ("putObject".equals(call.method)) {
            result.error(
                "COS_SDK_NOT_CONFIGURED",
                "Tencent COS native SDK is not configured in the Android shell",
                null);
          } else {
            result.notImplemented();
          }
        });
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "limao/tencent_im")
        .setMethodCallHandler((call, result) -> {
          String method = call.method;
          // The null check must come before the switch, because switching on a null String throws
          // NullPointerException.
          if (method == null) {
            result.notImplemented();
            return;
          }
          // The four IM method names share one error reply; any other name gets notImplemented.
          switch (method) {
            case "login":
            case "sendText":
            case "sendImage":
            case "logout":
              result.error(
                  "TENCENT_IM_SDK_NOT_CONFIGURED",
                  "Tencent IM native SDK is not configured in the Android shell",
                  null);
              break;
            default:
              result.notImplemented();
          }
        });
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), FACE_VERIFY_CHANNEL)
        .setMethodCallHandler(new MethodCallDispatcher(this, 1));
    // The navigation channel is kept in a field so onNewIntent can call pushRoute on it later.
    navChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), NAV_CHANNEL);
    navChannel.setMethodCallHandler(new MethodCallDispatcher(this, 2));
    // testProbeChannel is assigned before the receiver is registered; the receiver's handlers read
    // the field again when each broadcast arrives.
    testProbeChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), TEST_PROBE_CHANNEL);
    registerTestProbeReceiver();
  }

  static void handleLocationCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    // Only reverseGeocode is served; a missing latitude or longitude gets an empty map rather than
    // an error. Taking the arguments as Number accepts both integer and floating values sent from
    // Dart.
    if (!"reverseGeocode".equals(call.method)) {
      result.notImplemented();
      return;
    }
    Number latitude = call.argument("latitude");
    Number longitude = call.argument("longitude");
    if (latitude == null || longitude == null) {
      result.success(Map.of());
      return;
    }
    // Geocoder.getFromLocation blocks while it looks up the address, so the work is started on a
    // new thread instead of the platform thread that delivered the call.
    new Thread(new WebViewCallbackRunnable(activity, latitude.doubleValue(), longitude.doubleValue(), result, 0)).start();
  }

  static void reverseGeocodeAndReply(MainActivity activity, Double latitude, Double longitude, MethodChannel.Result result) {
    // Runs on the calling thread; the reply is then posted to the main looper, because a
    // MethodChannel Result has to be answered on the platform thread.
    Map<String, Object> payload = activity.reverseGeocode(latitude, longitude);
    new Handler(Looper.getMainLooper()).post(new ResultMapRunnable(result, payload, 1));
  }

  static void deliverGeocodeResult(MethodChannel.Result result, Map payload) {
    // Forwards the payload unchanged; callers run it on the main thread, where Result replies
    // belong.
    result.success(payload);
  }

  static void startFaceVerify(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    if (!"startVerify".equals(call.method)) {
      result.notImplemented();
      return;
    }
    // A non-Map argument, including null, is treated as an empty map, so both keys below fall back
    // to empty strings.
    Map<String, Object> cfg = call.arguments instanceof Map ? (Map<String, Object>) call.arguments : Map.of();
    Object appIdValue = cfg.get("clFaceAppId");
    String appId = appIdValue instanceof String ? (String) appIdValue : null;
    if (appId == null) appId = "";
    // A missing or non-string clFaceAppId becomes an empty string before the init check; a false
    // return answers NOT_CONFIGURED and launches nothing.
    if (!ChuanglanFaceInitializer.INSTANCE.ensureInit(activity.getApplicationContext(), appId)) {
      Log.w("LimaoFaceVerify", "CL_FACE_APP_ID not configured, fail-closed");
      result.error("NOT_CONFIGURED", "创蓝活体 SDK 未配置", null);
      return;
    }
    Object tokenValue = cfg.get("token");
    String authToken = tokenValue instanceof String ? (String) tokenValue : null;
    if (authToken == null) authToken = "";
    // The token is checked after the SDK init, so a missing token still lets initialisation run
    // first, then fails with NOT_CONFIGURED.
    if (authToken.isEmpty()) {
      result.error("NOT_CONFIGURED", "缺少 authToken（后端 faceScanParam token）", null);
      return;
    }
    Log.i("LimaoFaceVerify", "startVerify called, launching FaceVerifyActivity (chuanglan realauth)");
    // An earlier call that is still pending gets a failure map now, so every Dart caller receives
    // exactly one reply before the field is overwritten.
    if (activity.faceVerifyResult != null) {
      activity.faceVerifyResult.success(Map.of("success", false, "error", "人脸采集失败"));
    }
    activity.faceVerifyResult = result;
    Intent intent = new Intent(activity, FaceVerifyActivity.class);
    intent.putExtra("authToken", authToken);
    // The token travels as the authToken extra; the outcome comes back through onActivityResult
    // under REQUEST_FACE_VERIFY.
    activity.startActivityForResult(intent, REQUEST_FACE_VERIFY);
  }

  static void handleNavigationCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    if ("getInitialRoute".equals(call.method)) {
      // The value is passed to success before the field is cleared, so the first call gets the
      // route and any later call gets null.
      result.success(activity.pendingRoute);
      activity.pendingRoute = null;
    } else if ("screenshotReady".equals(call.method)) {
      // Logs a fixed SCREENSHOT_READY line under the LimaoScreenshot tag and replies null.
      Log.i("LimaoScreenshot", "SCREENSHOT_READY");
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  static void handlePrivacyCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    if ("grantConsent".equals(call.method)) {
      // initBugly returns early once initialised, so repeated grantConsent calls are harmless and
      // each one still replies null.
      activity.initBugly();
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  static void handlePostException(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    if ("postException".equals(call.method)) {
      // Before initialisation the error is dropped, but the call still succeeds, so Dart can
      // report errors before consent without getting failures back.
      if (activity.buglyInitialized) {
        String message = call.argument("message");
        String stack = call.argument("stack");
        Throwable throwable = new RuntimeException("DartError: " +
            (message == null ? "dart-error" : message));
        if (stack != null) {
          // The Java stack of this new exception is replaced by frames built from the Dart stack
          // text, so the report shows Dart lines.
          throwable.setStackTrace(createDartStackTrace(stack));
        }
        CrashReport.postCatchedException(throwable, Thread.currentThread());
      }
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  static void handlePayCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    if (!"pay".equals(call.method)) {
      result.notImplemented();
      return;
    }
    String method = call.argument("method");
    Map<String, Object> params = call.argument("params");
    // A missing params map becomes empty, which makes both payment paths answer missing_params.
    if (params == null) params = Map.of();
    if ("wechat".equals(method)) {
      activity.payWithWechat(params, result);
    } else if ("alipay".equals(method)) {
      activity.payWithAlipay(params, result);
    } else {
      // An unknown method is answered through success with code "unsupported" rather than an
      // error, so Dart always reads the same map shape.
      result.success(activity.paymentResult("unsupported", "当前支付方式暂不支持"));
    }
  }

  /**
   * The three flags come from the code; for example "pending" gives success false, cancelled false
   * and pending true, and "missing_params" gives all three false. Map.of rejects null values, so
   * callers must pass a non-null code and message.
   */
  private Map<String, Object> paymentResult(String code, String message) {
    return Map.of(
        "success", "success".equals(code),
        "cancelled", "cancelled".equals(code),
        "pending", "pending".equals(code),
        "code", code,
        "message", message);
  }

  private void payWithWechat(Map<String, Object> params, MethodChannel.Result result) {
    // Each field accepts camelCase and lowercase spellings, and the partner id also accepts the
    // mchId and mchid keys; the first key present wins.
    String appId = str(params, "appId", "appid");
    String partnerId = str(params, "partnerId", "partnerid", "mchId", "mchid");
    String prepayId = str(params, "prepayId", "prepayid");
    String nonceStr = str(params, "nonceStr", "noncestr");
    String timeStamp = str(params, "timeStamp", "timestamp");
    String sign = str(params, "sign");
    // All six values are required, and a null or whitespace-only value answers missing_params
    // before the WeChat SDK is touched.
    if (Arrays.asList(appId, partnerId, prepayId, nonceStr, timeStamp, sign).stream()
        .anyMatch(value -> value == null || StringsKt.isBlank(value))) {
      result.success(paymentResult("missing_params", "微信支付参数缺失"));
      return;
    }
    // The app is registered before the install check and before sendReq; the third argument turns
    // on signature checking.
    IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
    api.registerApp(appId);
    if (!api.isWXAppInstalled()) {
      result.success(paymentResult("not_installed", "未安装微信"));
      return;
    }
    PayReq req = new PayReq();
    req.appId = appId;
    req.partnerId = partnerId;
    req.prepayId = prepayId;
    String pkg = str(params, "packageValue", "package");
    // When neither packageValue nor package is supplied, the fixed value Sign=WXPay is sent.
    req.packageValue = pkg == null ? "Sign=WXPay" : pkg;
    req.nonceStr = nonceStr;
    req.timeStamp = timeStamp;
    req.sign = sign;
    // true only means the request was handed to WeChat, so the reply is "pending" and not a
    // payment outcome.
    boolean accepted = api.sendReq(req);
    result.success(accepted
        ? paymentResult("pending", "已拉起微信支付，等待服务端确认")
        : paymentResult("failed", "微信支付拉起失败"));
  }

  private void payWithAlipay(Map<String, Object> params, MethodChannel.Result result) {
    // The order string is read from orderInfo, orderStr or aliPay, in that order.
    String orderInfo = str(params, "orderInfo", "orderStr", "aliPay");
    if (orderInfo == null || StringsKt.isBlank(orderInfo)) {
      result.success(paymentResult("missing_params", "支付宝支付参数缺失"));
      return;
    }
    // payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread; the
    // true argument asks the SDK to show its loading view.
    new Thread(() -> {
      PayTask task = new PayTask(MainActivity.this);
      Map<String, String> payResult = task.payV2(orderInfo, true);
      String resultStatus = payResult.get("resultStatus");
      String resultMemo = payResult.get("memo");
      Map<String, Object> payload;
      // 9000 maps to success, 6001 to cancelled, 8000 and 6004 to pending, 4000 to failed; each
      // replaces a null memo with a fixed message because Map.of rejects nulls.
      if ("9000".equals(resultStatus)) {
        payload = paymentResult("success", resultMemo == null ? "支付宝支付成功" : resultMemo);
      } else if ("6001".equals(resultStatus)) {
        payload = paymentResult("cancelled", resultMemo == null ? "支付宝支付已取消" : resultMemo);
      } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
        payload = paymentResult("pending", resultMemo == null ? "支付宝支付处理中" : resultMemo);
      } else if ("4000".equals(resultStatus)) {
        payload = paymentResult("failed", resultMemo == null ? "支付宝支付失败" : resultMemo);
      } else {
        // Any other status becomes the code itself; for example "5000" gives code "5000" with all
        // three flags false, and a null status gives "failed".
        payload = paymentResult(
            resultStatus == null ? "failed" : resultStatus,
            resultMemo == null ? "支付宝支付结果未知" : resultMemo);
      }
      // The reply goes back through runOnUiThread, because the Result must be answered on the
      // platform thread.
      runOnUiThread(new ResultMapRunnable(result, payload, 0));
    }).start();
  }

  static void deliverAlipayResult(MethodChannel.Result result, Map payload) {
    result.success(payload);
  }

  @Override
  public void onNewIntent(@NonNull Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return this newer intent; its route is pushed straight to Dart and
    // is not stored in pendingRoute.
    setIntent(intent);
    String route = extractRoute(intent);
    if (route != null && navChannel != null) {
      navChannel.invokeMethod("pushRoute", route);
    }
  }

  private String extractRoute(Intent intent) {
    if (intent == null) return null;
    Uri data = intent.getData();
    if (data == null) return null;
    if ("limao".equals(data.getScheme()) && "route".equals(data.getHost())) {
      String path = data.getPath();
      if (path == null) return null;
      String query = data.getQuery();
      // An empty query is treated like no query, so no trailing "?" is added.
      return query != null && !query.isEmpty() ? path + "?" + query : path;
    }
    return null;
  }

  private void initBugly() {
    // After a successful init this returns at once; a failed init leaves the flag false, so a
    // later grantConsent tries again.
    if (buglyInitialized) return;
    if (StringsKt.isBlank(BUGLY_APP_ID)) {
      Log.i("LimaoBugly", "Bugly skipped (debug placeholder / no appId configured)");
      return;
    }
    try {
      CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
      buglyInitialized = true;
      Log.i("LimaoBugly", "Bugly initialized: appId=" + BUGLY_APP_ID);
    } catch (Throwable error) {
      Log.e("LimaoBugly", "Bugly initCrashReport failed", error);
    }
    // The receiver fix is scheduled after every attempt that gets past the two guards, whether
    // initCrashReport succeeded or threw.
    fixBuglyBroadcastReceiverPermission();
  }

  /**
   * After a three second delay, looks up Bugly's internal receiver singleton and its filter via
   * reflection and re-registers the receiver with that filter, without a permission.
   */
  private void fixBuglyBroadcastReceiverPermission() {
    // The lookup runs on the main looper three seconds after this call, so it always comes after
    // initCrashReport has returned.
    new Handler(Looper.getMainLooper())
        .postDelayed(
            () -> {
              try {
                Class<?> cls = Class.forName("com.tencent.bugly.proguard.aq");
                Method singletonMethod = cls.getDeclaredMethod("a");
                singletonMethod.setAccessible(true);
                Object instance = singletonMethod.invoke(null);
                // If the singleton is not a receiver, or the field is not a filter, the block does
                // nothing and logs nothing.
                if (instance instanceof BroadcastReceiver) {
                  Field filterField = cls.getDeclaredField("a");
                  filterField.setAccessible(true);
                  Object filter = filterField.get(instance);
                  if (filter instanceof IntentFilter) {
                    // Unregistering first avoids registering the same receiver twice; if it was
                    // never registered, the IllegalArgumentException is logged and registration
                    // still goes ahead.
                    try {
                      getApplicationContext().unregisterReceiver((BroadcastReceiver) instance);
                      Log.i("LimaoBugly", "Unregistered Bugly BroadcastReceiver before re-register");
                    } catch (IllegalArgumentException e) {
                      Log.w("LimaoBugly", "Bugly BroadcastReceiver was not registered yet; continue", e);
                    }
                    getApplicationContext()
                        .registerReceiver((BroadcastReceiver) instance, (IntentFilter) filter);
                    Log.i("LimaoBugly", "Re-registered Bugly BroadcastReceiver without permission");
                  }
                }
              } catch (ClassNotFoundException e) {
                Log.w("LimaoBugly", "Bugly receiver class not found; skip receiver permission fix", e);
              } catch (NoSuchMethodException e) {
                Log.w("LimaoBugly", "Bugly receiver singleton method changed; skip receiver permission fix", e);
              } catch (NoSuchFieldException e) {
                Log.w("LimaoBugly", "Bugly receiver filter field changed; skip receiver permission fix", e);
              } catch (Exception e) {
                Log.w("LimaoBugly", "Failed to fix Bugly BroadcastReceiver permission", e);
              }
            },
            3000);
  }

  // One frame per non-blank line; the line, cut to 120 characters, becomes the method name.
  private static StackTraceElement[] createDartStackTrace(String stack) {
    List<StackTraceElement> frames = new ArrayList<>();
    Function1 notBlank = new ResultCallback(0);
    Function1 toFrame = new ResultCallback(1);
    for (String line : stack.split("\\n")) {
      if (!(Boolean) notBlank.invoke(line)) continue;
      frames.add((StackTraceElement) toFrame.invoke(line));
    }
    // An empty or all-blank stack gives an empty array, which setStackTrace accepts.
    return frames.toArray(new StackTraceElement[0]);
  }

  static boolean isNotBlankText(String line) {
    // Whitespace-only lines count as blank, so they produce no frame.
    return !StringsKt.isBlank(line);
  }

  static StackTraceElement createDartStackFrame(String line) {
    // A negative line number makes the frame print as Dart.<line>(dart.dart), with no line suffix.
    return new StackTraceElement("Dart", line.substring(0, Math.min(120, line.length())), "dart.dart", -1);
  }

  private boolean isEmulatorEnvironment() {
    try {
      // Each Build field that is null becomes an empty string, so the contains checks never
      // receive null.
      String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
      String model = Build.MODEL == null ? "" : Build.MODEL;
      String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
      String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
      String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
      // Every match ignores case and looks for a substring; for example a fingerprint containing
      // "sdk_gphone" is enough by itself.
      boolean fingerprintHit =
          StringsKt.contains(fingerprint, "generic", true)
              || StringsKt.contains(fingerprint, "emulator", true)
              || StringsKt.contains(fingerprint, "sdk_gphone", true);
      boolean modelHit =
          StringsKt.contains(model, "Emulator", true)
              || StringsKt.contains(model, "sdk_gphone", true)
              || StringsKt.contains(model, "Android SDK", true);
      boolean hardwareHit =
          StringsKt.contains(hardware, "goldfish", true)
              || StringsKt.contains(hardware, "ranchu", true)
              || StringsKt.contains(hardware, "vbox86", true)
              || StringsKt.contains(hardware, "mumu", true)
              || StringsKt.contains(hardware, "nox", true)
              || StringsKt.contains(hardware, "bluestacks", true);
      boolean productHit =
          StringsKt.contains(product, "sdk", true)
              || StringsKt.contains(product, "vbox", true)
              || StringsKt.contains(product, "emulator", true);
      boolean genymotion = StringsKt.contains(manufacturer, "Genymotion", true);
      // Any single hit returns true at once, and the sensor probe runs only when none of the Build
      // fields match.
      if (fingerprintHit || modelHit || hardwareHit || productHit || genymotion) {
        return true;
      }
      // Sensor probing (also helps catch some emulators).
      Object sensorManagerObj = getSystemService(SENSOR_SERVICE);
      SensorManager sensorManager =
          sensorManagerObj instanceof SensorManager ? (SensorManager) sensorManagerObj : null;
      // If no SensorManager is available, the sensor test is skipped and the result is false.
      if (sensorManager != null) {
        boolean hasAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        boolean hasGyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        if (!hasAccel && !hasGyro) {
          // Neither accelerometer nor gyroscope: counted as an emulator.
          return true;
        }
      }
      return false;
    } catch (Throwable e) {
      // Any failure is reported as no emulator rather than passed up to the channel handler.
      return false;
    }
  }

  private boolean isClonedEnvironment() {
    try {
      // For example, a cache dir of /data/user/0/<package>/cache gives false, while
      // /data/user/10/<package>/cache gives true.
      String cacheDir = getCacheDir().getAbsolutePath();
      String pkg = getPackageName();
      // Only a cache dir under the primary user's data directory counts as not cloned.
      return !(cacheDir.startsWith("/data/user/0/" + pkg) || cacheDir.startsWith("/data/data/" + pkg));
    } catch (Throwable e) {
      // Any failure in reading the paths is reported as not cloned.
      return false;
    }
  }

  private boolean isRootedEnvironment() {
    String tags = Build.TAGS == null ? "" : Build.TAGS;
    // Builds signed with test keys count as rooted without checking any file.
    if (tags.contains("test-keys")) return true;
    String[] paths = {
      "/system/bin/su",
      "/system/xbin/su",
      "/sbin/su",
      "/system/sd/xbin/su",
      "/vendor/bin/su",
      "/su/bin/su",
      "/data/adb/magisk",
      "/data/adb/ksu",
      "/system/app/Superuser.apk"
    };
    // Each path is probed in turn, and an exception on one path is swallowed so the scan goes on
    // to the next; the first existing path returns true.
    for (String path : paths) {
      try {
        if (new File(path).exists()) return true;
      } catch (Throwable ignored) {
      }
    }
    return false;
  }

  private void setupDeviceChannel(DartExecutor executor) {
    // The DartExecutor is itself a binary messenger, so it is passed directly where the other
    // channels use getBinaryMessenger().
    new MethodChannel(executor, DEVICE_CHANNEL).setMethodCallHandler(new MethodCallDispatcher(this, 3));
  }

  static void handleDeviceCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
    String method = call.method;
    if (method == null) {
      result.notImplemented();
      return;
    }
    switch (method) {
      case "getDeviceId":
        // Replies with the ANDROID_ID setting, or an empty string when it is null or cannot be
        // read.
        result.success(activity.stableDeviceId());
        break;
      case "getVerifyUniqueId":
        // Always answers null.
        result.success(null);
        break;
      case "getEnvironment":
        // The three checks run again on every call, and the map always holds three booleans.
        result.success(Map.of(
            "emulator", activity.isEmulatorEnvironment(),
            "cloning", activity.isClonedEnvironment(),
            "rooted", activity.isRootedEnvironment()));
        break;
      default:
        result.notImplemented();
    }
  }

  private String stableDeviceId() {
    try {
      // Any Throwable, as well as a null value, yields an empty string, so the channel never
      // receives null from here.
      String androidId =
          Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      return androidId == null ? "" : androidId;
    } catch (Throwable ignored) {
      return "";
    }
  }

  private Map<String, Object> reverseGeocode(double latitude, double longitude) {
    try {
      // Results are requested in the Chinese locale, and at most one address is asked for.
      Geocoder geocoder = new Geocoder(this, Locale.CHINA);
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      Address address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
      // A null or empty result list goes to the coordinate fallback instead of returning empty
      // fields.
      if (address == null) {
        return coarseCityFallback(latitude, longitude);
      }
      // The city falls back from locality to sub-admin area to admin area, and the region from
      // sub-locality to feature name; every remaining null becomes an empty string, because Map.of
      // rejects null values.
      String city = address.getLocality();
      if (city == null) city = address.getSubAdminArea();
      if (city == null) city = address.getAdminArea();
      if (city == null) city = "";
      String region = address.getSubLocality();
      if (region == null) region = address.getFeatureName();
      if (region == null) region = "";
      String formatted = address.getAddressLine(0);
      if (formatted == null) formatted = "";
      return Map.of("city", city, "region", region, "address", formatted);
    } catch (Exception _exception) {
      // A failed lookup, for example an IOException when no geocoding service answers, also goes
      // to the coordinate fallback.
      return coarseCityFallback(latitude, longitude);
    }
  }

  /**
   * 地理编码无结果或失败时，按大致坐标映射到城市中文名（深圳再取最近的区）。
   */
  private Map<String, Object> coarseCityFallback(double latitude, double longitude) {
    // Inside the Shenzhen box the nearest district centre wins by squared difference in degrees.
    // For example, (22.54, 113.95) is 0.0005 from Nanshan and 0.0104 from Futian, so Nanshan is
    // chosen.
    if (latitude >= 22.35 && latitude <= 22.90 && longitude >= 113.75 && longitude <= 114.35) {
      Map.Entry<String, double[]>[] districts = new Map.Entry[] {
          Map.entry("南山区", new double[] {22.53, 113.93}),
          Map.entry("福田区", new double[] {22.52, 114.05}),
          Map.entry("罗湖区", new double[] {22.55, 114.13}),
          Map.entry("宝安区", new double[] {22.65, 113.85}),
          Map.entry("龙岗区", new double[] {22.72, 114.25}),
      };
      Map.Entry<String, double[]> nearest = null;
      double bestD = Double.MAX_VALUE;
      for (Map.Entry<String, double[]> candidate : districts) {
        double dx = candidate.getValue()[0] - latitude;
        double dy = candidate.getValue()[1] - longitude;
        double dist = dx * dx + dy * dy;
        if (dist < bestD) {
          bestD = dist;
          nearest = candidate;
        }
      }
      String district = nearest != null ? nearest.getKey() : "";
      return Map.of(
          "city", "深圳",
          "region", district,
          "address", "广东省深圳市" + district);
    }
    // The boxes are tried in order, so points on the shared edge at longitude 113.75 with latitude
    // 22.85–22.90 are counted as Shenzhen.
    if (latitude >= 22.85 && latitude <= 23.55 && longitude >= 113.15 && longitude <= 113.75) {
      return Map.of("city", "广州", "region", "", "address", "广东省广州市");
    }
    if (latitude >= 39.65 && latitude <= 40.20 && longitude >= 116.15 && longitude <= 116.85) {
      return Map.of("city", "北京", "region", "", "address", "北京市");
    }
    if (latitude >= 30.65 && latitude <= 31.55 && longitude >= 121.25 && longitude <= 121.95) {
      return Map.of("city", "上海", "region", "", "address", "上海市");
    }
    // Outside every box the city and region are empty and the address shows the raw coordinates,
    // for example "坐标(10.0, 20.0)".
    return Map.of(
        "city", "",
        "region", "",
        "address", "坐标(" + latitude + ", " + longitude + ")");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The choice depends only on whether the device runs API 31 or later; either branch runs
    // before super.onCreate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      new f0.b_2(this).u();
    } else {
      new b1.f_2(7, this).u();
    }
    super.onCreate(savedInstanceState);
    // 禁止系统截屏与录屏。
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
    // The app draws behind the system bars, and Flutter receives the window insets to pad its own
    // layout.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    // Only the launch intent is read here; later intents go through onNewIntent.
    pendingRoute = extractRoute(getIntent());
  }

  @Override
  protected void onDestroy() {
    // Unregistering before super.onDestroy stops broadcasts from reaching a destroyed activity; a
    // receiver that was never registered is ignored.
    if (testProbeReceiver != null) {
      try {
        unregisterReceiver(testProbeReceiver);
      } catch (IllegalArgumentException ignored) {
      }
      // Clearing the field lets registerTestProbeReceiver register again if it is called later.
      testProbeReceiver = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are ignored when no call is pending; the field is cleared before replying so the
    // same Result cannot be answered twice.
    if (requestCode == REQUEST_FACE_VERIFY && faceVerifyResult != null) {
      MethodChannel.Result cb = faceVerifyResult;
      faceVerifyResult = null;
      // Success needs RESULT_OK, non-null data and a true success extra. Missing extras default to
      // empty strings, except liveRate to "99" and similarity to "95".
      if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("success", false)) {
        Map<String, Object> resultMap = Map.of(
            "success", true,
            "videoPath", data.getStringExtra("videoPath") != null ? data.getStringExtra("videoPath") : "",
            "sign", data.getStringExtra("sign") != null ? data.getStringExtra("sign") : "",
            "liveRate", data.getStringExtra("liveRate") != null ? data.getStringExtra("liveRate") : "99",
            "similarity", data.getStringExtra("similarity") != null ? data.getStringExtra("similarity") : "95",
            "orderNo", data.getStringExtra("orderNo") != null ? data.getStringExtra("orderNo") : "");
        Log.i("LimaoFaceVerify", "Video recorded: " + resultMap.get("videoPath"));
        cb.success(resultMap);
      } else {
        // A cancelled activity usually returns null data, so it gets the default failure message.
        String error = data != null && data.getStringExtra("error") != null
            ? data.getStringExtra("error") : "人脸采集失败";
        Log.w("LimaoFaceVerify", "Face verify failed: " + error);
        cb.success(Map.of("success", false, "error", error));
      }
    }
  }

  private void registerTestProbeReceiver() {
    // Returns early when a receiver is already registered, so the same actions never get a second
    // receiver.
    if (testProbeReceiver != null) return;
    testProbeReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            String requestId = intent.getStringExtra("requestId");
            // Without a requestId the current time in milliseconds is used, and that value also
            // names the output file.
            if (requestId == null) requestId = String.valueOf(System.currentTimeMillis());
            String action = intent.getAction();
            if (TEST_PROBE_ACTION.equals(action)) {
              String method = intent.getStringExtra("method");
              // The method extra is passed on as the Dart method name, and it defaults to
              // snapshot.
              if (method == null) method = "snapshot";
              handleTestProbeRequest(requestId, method, intent.getBooleanExtra("report", false));
            } else if (TEST_LOGIN_ACTION.equals(action)) {
              String phone = intent.getStringExtra("phone");
              // When the extras are absent, fixed phone and code values are used for the login
              // call.
              if (phone == null) phone = "13800138000";
              String code = intent.getStringExtra("code");
              if (code == null) code = "1234";
              handleTestLoginRequest(requestId, phone, code);
            } else if (TEST_INPUT_ACTION.equals(action)) {
              String text = intent.getStringExtra("text");
              if (text == null) text = "";
              handleTestInputRequest(requestId, text);
            } else if (TEST_FRAME_METRICS_ACTION.equals(action)) {
              // A missing reset extra means false.
              boolean reset = intent.getBooleanExtra("reset", false);
              handleTestFrameMetricsRequest(requestId, reset);
            }
          }
        };
    IntentFilter filter = new IntentFilter();
    filter.addAction(TEST_PROBE_ACTION);
    filter.addAction(TEST_LOGIN_ACTION);
    filter.addAction(TEST_INPUT_ACTION);
    filter.addAction(TEST_FRAME_METRICS_ACTION);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      b2.a_2.u(this, testProbeReceiver, filter);
    } else {
      registerReceiver(testProbeReceiver, filter);
    }
  }

  @Nullable
  private File testProbeOutputFile(String requestId) {
    // getExternalFilesDir can return null; the File(null, name) constructor then gives a path
    // relative to the working directory, which the check below resolves against the same base.
    File base = getExternalFilesDir(null);
    File out = new File(base, "test_probe_snapshot_" + requestId + ".json");
    try {
      String basePath = (base != null ? base : new File("")).getCanonicalPath();
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      // A requestId such as "../../x" resolves outside the base directory, so null is returned and
      // the request writes nothing and gets no reply file.
      if (!out.getCanonicalPath().startsWith(prefix)) {
        Log.w("LimaoTestProbe", "Ignoring test probe request with invalid requestId");
        return null;
      }
    } catch (IOException e) {
      Log.w("LimaoTestProbe", "Cannot resolve test probe output file", e);
      return null;
    }
    return out;
  }

  private void handleTestProbeRequest(String requestId, String method, boolean report) {
    // When the file is rejected, nothing is written at all.
    File out = testProbeOutputFile(requestId);
    if (out == null) return;
    MethodChannel channel = testProbeChannel;
    if (channel == null) {
      FilesKt.writeText(out, testProbeErrorJson("channel_unavailable", "test probe channel is not ready"), Charsets.UTF_8);
      return;
    }
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              CountDownLatch latch = new CountDownLatch(1);
              Ref.ObjectRef<String> payload = new Ref.ObjectRef<>();
              // The payload starts as the timeout JSON, and whichever callback fires first
              // overwrites it; if none fires in time, the timeout text is written.
              payload.element = testProbeErrorJson("timeout", "test probe timed out");
              channel.invokeMethod(
                      method,
                      Map.of("requestId", requestId, "report", report),
                      new MethodChannel.Result() {
                        @Override
                        public void success(@Nullable Object result) {
                          payload.element =
                              result == null ? testProbeErrorJson("empty", "test probe returned empty result") : result.toString();
                          latch.countDown();
                        }

                        @Override
                        public void error(String errorCode, @Nullable String message, @Nullable Object errorDetails) {
                          payload.element =
                              testProbeErrorJson(errorCode, message == null ? "test probe error" : message);
                          latch.countDown();
                        }

                        @Override
                        public void notImplemented() {
                          payload.element =
                              testProbeErrorJson("not_implemented", "Dart test probe is not implemented");
                          latch.countDown();
                        }
                      });
              // Waiting on the latch must not happen on the main thread, because the Dart reply
              // callbacks that count it down are delivered there.
              new Thread(new FileTaskRunnable(latch, out, payload, 2)).start();
            });
  }

  static void awaitAndWriteProbeResult(CountDownLatch latch, File out, Ref.ObjectRef<String> payload) {
    awaitAndWrite(latch, out, payload, 15);
  }

  private void handleTestInputRequest(String requestId, String text) {
    File out = testProbeOutputFile(requestId);
    if (out == null) return;
    MethodChannel channel = testProbeChannel;
    if (channel == null) {
      FilesKt.writeText(out, testProbeErrorJson("channel_unavailable", "test probe channel is not ready"), Charsets.UTF_8);
      return;
    }
    // The same checks as the other test handlers run first; the Dart call itself is posted to the
    // main looper.
    new Handler(Looper.getMainLooper()).post(new CosUploadRunnable(this, channel, requestId, text, out, 0));
  }

  /**
   * Must run on the main thread, since invokeMethod is called directly here; it sends input_text
   * with the request id and text.
   */
  static void postTestInputRequest(MainActivity activity, MethodChannel channel, String requestId, String text, File out) {
    CountDownLatch latch = new CountDownLatch(1);
    Ref.ObjectRef<String> payload = new Ref.ObjectRef<>();
    payload.element = activity.testProbeErrorJson("timeout", "test input timed out");
    channel.invokeMethod(
            "input_text",
            Map.of("requestId", requestId, "text", text),
            new MethodChannel.Result() {
              @Override
              public void success(@Nullable Object result) {
                payload.element =
                    result == null ? activity.testProbeErrorJson("empty", "test input returned empty") : result.toString();
                latch.countDown();
              }

              @Override
              public void error(String errorCode, @Nullable String message, @Nullable Object errorDetails) {
                payload.element =
                    activity.testProbeErrorJson(errorCode, message == null ? "test input error" : message);
                latch.countDown();
              }

              @Override
              public void notImplemented() {
                payload.element =
                    activity.testProbeErrorJson("not_implemented", "Dart test input is not implemented");
                latch.countDown();
              }
            });
    // The wait and the file write are handed to a new thread, so the main thread stays free to
    // deliver the reply that counts down the latch.
    new Thread(new FileTaskRunnable(latch, out, payload, 3)).start();
  }

  static void awaitAndWriteInputResult(CountDownLatch latch, File out, Ref.ObjectRef<String> payload) {
    // Text input waits at most five seconds.
    awaitAndWrite(latch, out, payload, 5);
  }

  private void handleTestFrameMetricsRequest(String requestId, boolean reset) {
    File out = testProbeOutputFile(requestId);
    if (out == null) return;
    MethodChannel channel = testProbeChannel;
    if (channel == null) {
      FilesKt.writeText(out, testProbeErrorJson("channel_unavailable", "test probe channel is not ready"), Charsets.UTF_8);
      return;
    }
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              CountDownLatch latch = new CountDownLatch(1);
              Ref.ObjectRef<String> payload = new Ref.ObjectRef<>();
              payload.element = testProbeErrorJson("timeout", "frame metrics timed out");
              channel.invokeMethod(
                      "frame_metrics",
                      Map.of("requestId", requestId, "reset", reset),
                      new MethodChannel.Result() {
                        @Override
                        public void success(@Nullable Object result) {
                          payload.element =
                              result == null ? testProbeErrorJson("empty", "frame metrics returned empty") : result.toString();
                          latch.countDown();
                        }

                        @Override
                        public void error(String errorCode, @Nullable String message, @Nullable Object errorDetails) {
                          payload.element =
                              testProbeErrorJson(errorCode, message == null ? "frame metrics error" : message);
                          latch.countDown();
                        }

                        @Override
                        public void notImplemented() {
                          payload.element =
                              testProbeErrorJson("not_implemented", "Dart frame metrics is not implemented");
                          latch.countDown();
                        }
                      });
              new Thread(new FileTaskRunnable(latch, out, payload, 1)).start();
            });
  }

  static void awaitAndWriteFrameMetricsResult(CountDownLatch latch, File out, Ref.ObjectRef<String> payload) {
    // Frame metrics wait at most five seconds.
    awaitAndWrite(latch, out, payload, 5);
  }

  private void handleTestLoginRequest(String requestId, String phone, String code) {
    File out = testProbeOutputFile(requestId);
    if (out == null) return;
    MethodChannel channel = testProbeChannel;
    if (channel == null) {
      FilesKt.writeText(out, testProbeErrorJson("channel_unavailable", "test probe channel is not ready"), Charsets.UTF_8);
      return;
    }
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              CountDownLatch latch = new CountDownLatch(1);
              Ref.ObjectRef<String> payload = new Ref.ObjectRef<>();
              payload.element = testProbeErrorJson("timeout", "test login timed out");
              channel.invokeMethod(
                      "login",
                      Map.of("requestId", requestId, "phone", phone, "code", code),
                      new MethodChannel.Result() {
                        @Override
                        public void success(@Nullable Object result) {
                          payload.element =
                              result == null ? testProbeErrorJson("empty", "test login returned empty result") : result.toString();
                          latch.countDown();
                        }

                        @Override
                        public void error(String errorCode, @Nullable String message, @Nullable Object errorDetails) {
                          payload.element =
                              testProbeErrorJson(errorCode, message == null ? "test login error" : message);
                          latch.countDown();
                        }

                        @Override
                        public void notImplemented() {
                          payload.element =
                              testProbeErrorJson("not_implemented", "Dart test login is not implemented");
                          latch.countDown();
                        }
                      });
              new Thread(new FileTaskRunnable(latch, out, payload, 0)).start();
            });
  }

  static void awaitAndWriteLoginResult(CountDownLatch latch, File out, Ref.ObjectRef<String> payload) {
    // Login waits the longest, twenty seconds; the probe waits fifteen.
    awaitAndWrite(latch, out, payload, 20);
  }

  /** Waits for Dart's answer at most the given seconds, then writes what the payload holds. */
  private static void awaitAndWrite(CountDownLatch latch, File out, Ref.ObjectRef<String> payload, long seconds) {
    try {
      // The boolean return value is ignored, so a timeout still writes the seeded timeout JSON.
      latch.await(seconds, TimeUnit.SECONDS);
      FilesKt.writeText(out, payload.element, Charsets.UTF_8);
    } catch (InterruptedException e) {
      // On interruption nothing is written, and the thread ends with a RuntimeException.
      throw new RuntimeException(e);
    }
  }

  private String testProbeErrorJson(String code, String message) {
    // Backslashes are escaped before quotes; reversing the order would double the backslashes just
    // added. For example, bad "x" becomes bad \"x\". Only these two characters are escaped.
    return "{\"available\":false,\"error\":{\"code\":\""
        + code.replace("\\", "\\\\").replace("\"", "\\\"")
        + "\",\"message\":\""
        + message.replace("\\", "\\\\").replace("\"", "\\\"")
        + "\"}}";
  }

  @Nullable
  private String str(Map<String, Object> map, String... keys) {
    // Keys are tried in order, and the first non-null value wins. A non-string value is converted
    // with toString, so a number 42 becomes "42"; if no key matches, the result is null.
    for (String key : keys) {
      Object value = map.get(key);
      if (value != null) return value.toString();
    }
    return null;
  }
}
