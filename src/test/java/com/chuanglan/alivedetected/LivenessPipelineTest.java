/*
 * Runs the liveness detector end to end under Robolectric. CameraPlay supplies a front camera, a
 * pass-through H.264 encoder and preview frames; IdentityServer answers the uploads; Events
 * records every listener callback as text. Each test starts detection with a config built on a
 * fresh activity and binds a SurfaceView holder. It then feeds frames, or idles the main looper,
 * until the awaited callback arrives. The video record listener is set or cleared by each test
 * that uses it.
 */
package com.chuanglan.alivedetected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.SurfaceView;
import com.chuanglan.alivedetected.api.OnlineAliveDetectorApi;
import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.entity.SdkConfiguration;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.CLBaseManager;
import config.DetectConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import server.IdentityServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowYuvImageJpeg.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivenessPipelineTest {
  /** Every callback as "name arg". */
  static class Events implements IAliveDetectedListener {
    /**
     * A CopyOnWriteArrayList lets has() stream the list while callbacks are still appending to it.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();

    boolean has(String prefix) {
      return seen.stream().anyMatch(s -> s.startsWith(prefix));
    }

    @Override public void onReady() { seen.add("ready"); }
    @Override public void onStartDetect() { seen.add("startDetect"); }
    @Override public void onOverTime() { seen.add("overTime"); }
    @Override public void onDetectComplete() { seen.add("detectComplete"); }
    @Override public void onFaceReady() { seen.add("faceReady"); }
    @Override public void onFaceStateChanged(boolean hasFace) { seen.add("faceState " + hasFace); }
    @Override public void onStateTip(String tip) { seen.add("tip " + tip); }
    @Override public void onActions(List<OnlineAliveBean> actions) { seen.add("actions " + actions.size()); }
    @Override public void onActionChanged(int count) { seen.add("actionChanged " + count); }
    @Override public void onPassed(String token) { seen.add("passed " + token); }
    @Override public void onFailed(String code, String message) { seen.add("failed " + code + " " + message); }
  }

  private ActivityController<Activity> controller;
  private final Events events = new Events();

  @Before
  public void setUp() throws Exception {
    // The camera and encoder are installed and the permission is granted before the SDK is
    // initialised and the activity is built.
    IdentityServer.start();
    CameraPlay.install();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    CLBaseManager.init(app, "app-live");
    controller = Robolectric.buildActivity(Activity.class).setup();
  }

  @After
  public void tearDown() {
    controller.pause().stop().destroy();
  }

  private DetectConfig config(String token) {
    // The camera config answers with the camera's current preview size.
    return new SdkConfiguration.Builder().setActivity(controller.get()).setAuthToken(token)
        .setICameraConfig(camera -> camera.getParameters().getPreviewSize()).build();
  }

  private void bindCamera() {
    SurfaceView view = new SurfaceView(controller.get());
    OnlineAliveDetectorApi.getInstance().bindSurfaceHolder(view.getHolder());
  }

  @Test
  public void framesRunThroughActionsAndBase64UploadToPassed() throws Exception {
    // With no record listener set, the run is expected to end in a passed callback that carries a
    // token.
    OnlineAliveDetectorApi.getInstance().setIVideoRecordListener(null);
    OnlineAliveDetectorApi.getInstance().start(config("tok-live"), events);
    bindCamera();
    // Feeding stops at the first passed or failed callback, or after 30 seconds.
    CameraPlay.feedUntil(() -> events.has("passed") || events.has("failed"), 30000);
    assertTrue(events.seen.toString(), events.has("passed "));
    assertTrue(events.seen.toString(), events.seen.contains("ready"));
    assertTrue(events.seen.toString(), events.seen.contains("faceState true"));
    assertTrue(events.seen.toString(), events.seen.contains("faceReady"));
    assertTrue(events.seen.toString(), events.seen.contains("actions 1"));
    assertTrue(events.seen.toString(), events.seen.contains("actionChanged 1"));
    assertTrue(events.seen.toString(), events.seen.contains("startDetect"));
  }

  @Test
  public void appUploadFailureFromRecordListenerIsReported() throws Exception {
    byte[][] video = new byte[1][];
    // The listener keeps the recorded file's bytes and refuses the upload with code 4321, which
    // must come back as the first failed callback.
    OnlineAliveDetectorApi.getInstance().setIVideoRecordListener((path, upload) -> {
      try {
        video[0] = Files.readAllBytes(Paths.get(path));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      upload.onFailed(4321, "upload refused");
    });
    OnlineAliveDetectorApi.getInstance().start(config("tok-own"), events);
    bindCamera();
    CameraPlay.feedUntil(() -> events.has("failed"), 30000);
    assertEquals(events.seen.toString(), "failed 4321 upload refused",
        events.seen.stream().filter(s -> s.startsWith("failed")).findFirst().get());
    // Clearing the listener keeps it out of later runs.
    OnlineAliveDetectorApi.getInstance().setIVideoRecordListener(null);
    // The played encoder passes frames through, so the file holds the NV12 frames: U then V.
    int luma = CameraManager.getInstance().previewSize.width * CameraManager.getInstance().previewSize.height;
    for (int i = luma; i < luma * 3 / 2; i += 2) {
      assertEquals("chroma pair at " + i, "110 150", (video[0][i] & 0xff) + " " + (video[0][i + 1] & 0xff));
    }
  }

  @Test
  public void timerPostsOverTimeAndTryAgainResumesTheRun() throws Exception {
    DetectConfig config = config("tok-slow");
    // A timeout of 1 lets the timer fire with no frames fed; the loop idles the main looper up to
    // 300 times, sleeping 10 ms each time.
    config.timeout = 1;
    OnlineAliveDetectorApi.getInstance().start(config, events);
    bindCamera();
    for (int i = 0; i < 300 && !events.has("overTime"); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(events.seen.toString(), events.seen.contains("overTime"));
    config.timeout = 30;
    // tryAgain writes the new token into the same config object and resumes the run; with the
    // timeout raised to 30, fed frames can reach passed.
    OnlineAliveDetectorApi.getInstance().tryAgain("tok-again");
    assertEquals("tok-again", config.authToken);
    CameraPlay.feedUntil(() -> events.has("passed") || events.has("failed"), 30000);
    assertTrue(events.seen.toString(), events.has("passed "));
  }
}
