/*
 * Reads command lines from standard input and drives a Robolectric-built MainActivity, with a fake
 * Dart side standing in for Flutter. run installs that Dart side on DartExecutor, which logs each
 * call coming from Java and replies from the answers map. It then passes each line first to sdk
 * and, when sdk declines it, to handle. After every command, settle pumps the main looper and
 * printNewFiles prints any snapshot files not printed before. The controller field is shared
 * state: launch sets it, or activity() creates it on first need. toJava turns JSON text into maps,
 * lists and plain values for channel arguments, answers and broadcast extras.
 */
package com.eldatix.jinxu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import com.chuanglan.alivedetected.CameraPlay;
import com.chuanglan.alivedetected.ShadowYuvImageJpeg;
import com.chuanglan.alivedetected.api.IdCardApi;
import com.chuanglan.alivedetected.api.IdentityAuthApi;
import com.chuanglan.alivedetected.interfaces.IDetectedListener;
import com.chuanglan.sdk.CLBaseManager;
import com.chuanglan.sdk.async.AsyncPool;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric plays Android and this class plays the Dart side of MainActivity.
 * Lines on standard input:
 *   launch [uri]                      start MainActivity (a plain launch happens on first need)
 *   &lt;channel&gt; &lt;method&gt; [JSON]         Dart calls the method on the channel MainActivity registered
 *   intent &lt;uri&gt;                      deliver a VIEW intent through onNewIntent
 *   broadcast &lt;action&gt; [JSON extras]  send a broadcast (the test probe's actions)
 *   answer &lt;channel&gt; &lt;method&gt; [JSON]  what Dart answers when Java calls that method (else not implemented)
 *   init &lt;appId&gt; | ocr &lt;token&gt; &lt;side&gt; &lt;file&gt; | ocr-both &lt;token&gt; &lt;front&gt; &lt;back&gt; | verify &lt;name&gt; &lt;id&gt; &lt;token&gt;
 *                                     the SDK's init, ID-card OCR and identity verify, as an app calls them
 * Each reply, each call into Dart and each test-probe file written is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImageJpeg.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  /**
   * Keys are "channel method" strings, filled by answer lines and read by the fake Dart side.
   * containsKey is checked rather than the value, so a stored null is still replied as
   * success(null).
   */
  private final Map<String, Object> answers = new HashMap<>();
  /**
   * Holds the names of snapshot files already printed, so each file is printed once across all
   * lines; add returns false for a name seen before.
   */
  private final Set<String> filesSeen = new HashSet<>();
  /**
   * Null until the first launch or the first command that needs the activity. A later launch
   * replaces it with a newly built activity.
   */
  private ActivityController<MainActivity> controller;

  /**
   * An unknown class name makes Class.forName throw out of main before any test runs.
   */
  public static void main(String[] args) throws ClassNotFoundException {
    // An argument names another class beside this one to run the same way (LibraryExample).
    org.junit.runner.Result result = JUnitCore.runClasses(args.length > 0 ? Class.forName("com.eldatix.jinxu." + args[0]) : Start.class);
    // Stack traces of failures go to standard error, and the exit status is 1 if any test failed,
    // so a calling script can check it.
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    server.IdentityServer.start();
    CameraPlay.install();
    // The user allows the camera (face verify, and the SDK's check before OCR).
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // A phone always has an Android ID.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a27e1b84d06");
    // Robolectric's log output is sent to standard output, interleaved with the replies.
    ShadowLog.stream = System.out;
    // A static hook that is set here and cleared at the end of run.
    DartExecutor.dartSide = new DartExecutor.DartSide() {
      @Override
      public void onMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        System.out.println("dart <- " + channel + " " + call.method + " " + JSONObject.wrap(call.arguments));
        String key = channel + " " + call.method;
        // When there is no result to answer, the call is only logged.
        if (result == null) {
          return;
        }
        if (answers.containsKey(key)) {
          result.success(answers.get(key));
        } else {
          // A method with no answer line gets notImplemented.
          result.notImplemented();
        }
      }

      @Override
      public void onMessage(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
        System.out.println("dart <- " + channel + " " + JSONObject.wrap(message));
        // Basic messages are acknowledged with a null reply, whatever they carry.
        if (reply != null) {
          reply.reply(null);
        }
      }
    };
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    // Runs until standard input ends. Each line that is not skipped is echoed with "> " before its
    // output.
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      // Blank lines and lines starting with # are skipped without settling.
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      System.out.println("> " + line);
      // The split stops at three parts so a JSON argument containing spaces stays whole in
      // parts[2]. sdk gets an unlimited split instead, because its arguments are single words.
      String[] parts = line.split("\\s+", 3);
      // Any exception, such as an ArrayIndexOutOfBoundsException from a missing word, is printed
      // and the loop goes on with the next line.
      try {
        if (!sdk(line.split("\\s+"))) {
          handle(parts);
        }
      } catch (Exception e) {
        System.out.println("failed: " + e);
      }
      // Gives posted work 300 ms of looper time after every command, before new files are looked
      // for.
      settle(300);
      printNewFiles();
    }
    // Cleared so that later code in the same JVM does not reach this fake Dart side.
    DartExecutor.dartSide = null;
  }

  /** What an app does with the SDK beside face verify: init, ID-card OCR and identity verify. */
  private boolean sdk(String[] words) throws Exception {
    // sdk returns false for any first word other than init, ocr, ocr-both and verify, leaving the
    // line to handle. The flag is an array so the anonymous listener can set it, and either
    // callback ends the wait.
    final boolean[] done = {false};
    IDetectedListener listener = new IDetectedListener() {
      @Override
      public void onSuccess(String json) {
        System.out.println("onSuccess " + json);
        done[0] = true;
      }

      @Override
      public void onFailed(int code, String message) {
        System.out.println("onFailed " + code + " " + message);
        done[0] = true;
      }
    };
    // For example, "ocr tok front /tmp/a.jpg" passes the token, the side and the bytes of the
    // file. Each file is read whole before the call, so a missing path throws and nothing is sent.
    switch (words[0]) {
      case "init":
        CLBaseManager.init(activity(), words[1]);
        // init returns at once, since it involves no listener.
        return true;
      case "ocr":
        IdCardApi.getInstance().singleSide(words[1], words[2], Files.readAllBytes(Paths.get(words[3])), listener);
        break;
      case "ocr-both":
        IdCardApi.getInstance().doubleSide(words[1], Files.readAllBytes(Paths.get(words[2])),
            Files.readAllBytes(Paths.get(words[3])), listener);
        break;
      case "verify":
        IdentityAuthApi.getInstance().verify(words[1], words[2], words[3], listener);
        break;
      default:
        return false;
    }
    // Waits up to 30 s for onSuccess or onFailed while pumping the main looper. A timeout prints
    // nothing here, unlike handle's "no reply".
    for (long end = System.currentTimeMillis() + 30000; !done[0] && System.currentTimeMillis() < end; ) {
      settle(50);
    }
    // The request thread drops the SDK's one listener after calling it: the next request waits for that.
    while (AsyncPool.executor != null && AsyncPool.executor.getActiveCount() > 0) {
      settle(10);
    }
    return true;
  }

  /**
   * Dispatches on the first word. Any word that is not a keyword is taken as a channel name.
   */
  private void handle(String[] parts) throws Exception {
    String first = parts[0];
    if ("launch".equals(first)) {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      if (parts.length > 1) {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1]));
      }
      controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
      return;
    }
    if ("answer".equals(first)) {
      // parts[2] holds "method [JSON]". For example, "answer ch getX {"a":1}" stores the key "ch
      // getX" with the map {a=1}. Without JSON the answer is null, which still counts as answered.
      String[] methodAndValue = parts[2].split("\\s+", 2);
      answers.put(parts[1] + " " + methodAndValue[0], toJava(methodAndValue.length > 1 ? methodAndValue[1] : null));
      return;
    }
    // Every command below needs the activity, so a first channel call, intent or broadcast
    // launches MainActivity plainly.
    MainActivity activity = activity();
    if ("intent".equals(first)) {
      controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1])));
      return;
    }
    if ("broadcast".equals(first)) {
      // Limited to the app's own package, so only its own receivers get the broadcast.
      Intent intent = new Intent(parts[1]).setPackage(activity.getPackageName());
      Object extras = toJava(parts.length > 2 ? parts[2] : null);
      if (extras instanceof Map) {
        for (Map.Entry<?, ?> e : ((Map<?, ?>) extras).entrySet()) {
          Object v = e.getValue();
          // Booleans stay booleans. Any other value, numbers and nested objects included, is put
          // as its String.valueOf text; for example, 7 becomes "7".
          if (v instanceof Boolean) {
            intent.putExtra((String) e.getKey(), (Boolean) v);
          } else {
            intent.putExtra((String) e.getKey(), String.valueOf(v));
          }
        }
      }
      activity.sendBroadcast(intent);
      // Gives the receiver 6 s of looper time, on top of the 300 ms that run adds.
      settle(6000);
      return;
    }
    if (parts.length < 2) {
      System.out.println("usage: <channel> <method> [JSON arguments]");
      return;
    }
    final boolean[] done = {false};
    activity.getFlutterEngine().getDartExecutor().callFromDart(first, parts[1],
        toJava(parts.length > 2 ? parts[2] : null), new MethodChannel.Result() {
          @Override
          public void success(Object result) {
            done[0] = true;
            System.out.println("success " + JSONObject.wrap(result));
          }

          @Override
          public void error(String code, String message, Object details) {
            done[0] = true;
            System.out.println("error " + code + " " + message + (details == null ? "" : " " + details));
          }

          @Override
          public void notImplemented() {
            done[0] = true;
            System.out.println("not implemented");
          }
        });
    for (long end = System.currentTimeMillis() + 30000; !done[0] && System.currentTimeMillis() < end; ) {
      settle(50);
      // While the activity has a pending start-for-result, FaceVerifyRun.deliver is called on each
      // pass of the wait.
      if (shadowOf(activity).peekNextStartedActivityForResult() != null) {
        FaceVerifyRun.deliver(activity);
      }
    }
    // After 30 s without any Result callback, "no reply" is printed and the next line is read.
    if (!done[0]) {
      System.out.println("no reply");
    }
  }

  private MainActivity activity() {
    if (controller == null) {
      // Robolectric's setup takes the activity through create, start and resume before it is
      // returned.
      controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }
    return controller.get();
  }

  private static void settle(long millis) throws InterruptedException {
    // Sleeps in 10 ms steps and runs whatever is due on the main looper, so callbacks posted from
    // other threads get to run. The final idle catches work posted during the last sleep. With 0
    // ms only that final idle runs.
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    ShadowLooper.idleMainLooper();
  }

  private void printNewFiles() throws Exception {
    if (controller == null) {
      return;
    }
    File dir = controller.get().getExternalFilesDir(null);
    // A null directory or a failed listing means nothing is printed.
    File[] files = dir == null ? null : dir.listFiles();
    if (files == null) {
      return;
    }
    for (File f : files) {
      // Only names starting with test_probe_snapshot_ are printed, and only the first time they
      // are seen; each file's content is read whole as UTF-8.
      if (f.getName().startsWith("test_probe_snapshot_") && filesSeen.add(f.getName())) {
        System.out.println("file " + f.getName() + ": "
            + new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
      }
    }
  }

  static Object toJava(String json) throws Exception {
    // Null or empty text gives null. nextValue reads a single value, so for example
    // "[1,{"a":null}]" becomes a list holding 1 and a map {a=null}.
    return json == null || json.isEmpty() ? null : toJava(new JSONTokener(json).nextValue());
  }

  private static Object toJava(Object value) throws Exception {
    if (value instanceof JSONObject) {
      JSONObject o = (JSONObject) value;
      Map<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
        String k = keys.next();
        map.put(k, toJava(o.get(k)));
      }
      return map;
    }
    if (value instanceof JSONArray) {
      JSONArray a = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < a.length(); i++) {
        list.add(toJava(a.get(i)));
      }
      return list;
    }
    // JSONObject.NULL becomes Java null. Strings, numbers and booleans pass through unchanged.
    return value == JSONObject.NULL ? null : value;
  }
}
