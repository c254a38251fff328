/*
 * Runs face verification end to end. It calls startVerify over the limao/face_verify channel as
 * Dart would, then lets FaceVerifyRun.deliver drive the started FaceVerifyActivity with camera
 * frames and return its result. Finally it reads the map that arrives in the Reply. IdentityServer
 * and CameraPlay are started before MainActivity is built. ShadowYuvImageJpeg and native graphics
 * mode let frames be compressed and drawn.
 */
package com.eldatix.jinxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.chuanglan.alivedetected.CameraPlay;
import com.chuanglan.alivedetected.ShadowYuvImageJpeg;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import server.IdentityServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowYuvImageJpeg.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceVerifyActivityTest {
  /**
   * Keeps only the last answer; an error stores just its code, so NOT_CONFIGURED can be compared
   * as a plain value.
   */
  static class Reply implements MethodChannel.Result {
    Object value;

    @Override public void success(Object result) { value = result; }
    @Override public void error(String code, String message, Object details) { value = code; }
    @Override public void notImplemented() { }
  }

  private MainActivity main;

  @Before
  public void setUp() throws Exception {
    // The server and the played camera must be in place before the activity is created and before
    // any verification starts.
    IdentityServer.start();
    CameraPlay.install();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private Reply startVerify(Map<String, Object> args) {
    Reply reply = new Reply();
    // The reply is not necessarily filled when this returns: a started verification answers only
    // once the activity result comes back.
    main.getFlutterEngine().getDartExecutor().callFromDart("limao/face_verify", "startVerify", args, reply);
    return reply;
  }

  private void runFaceVerify() throws Exception {
    // deliver runs the started activity to completion, and idling the looper then lets the result
    // reach the pending Reply.
    FaceVerifyRun.deliver(main);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void startVerifyRunsLivenessAndReturnsTheVerifyToken() throws Exception {
    shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // An empty token is answered at once with NOT_CONFIGURED, before deliver is ever called.
    assertEquals("NOT_CONFIGURED", startVerify(Map.of("clFaceAppId", "app-face", "token", "")).value);
    Reply reply = startVerify(Map.of("clFaceAppId", "app-face", "token", "tok-face"));
    runFaceVerify();
    @SuppressWarnings("unchecked")
    Map<String, Object> result = (Map<String, Object>) reply.value;
    assertEquals(String.valueOf(result), true, result.get("success"));
    // A successful run yields a 32-character sign and a non-empty recorded video file.
    assertEquals(32, ((String) result.get("sign")).length());
    assertTrue(String.valueOf(result), new File((String) result.get("videoPath")).length() > 0);
  }

  @Test
  public void withoutCameraPermissionTheActivityFinishesWithTheSdkError() throws Exception {
    // With the camera denied, the result map carries success false and the SDK's permission
    // message as its error.
    shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    Reply reply = startVerify(Map.of("clFaceAppId", "app-face", "token", "tok-face"));
    runFaceVerify();
    @SuppressWarnings("unchecked")
    Map<String, Object> result = (Map<String, Object>) reply.value;
    assertFalse(String.valueOf(result), (Boolean) result.get("success"));
    assertEquals("lack of camera permission", result.get("error"));
  }
}
