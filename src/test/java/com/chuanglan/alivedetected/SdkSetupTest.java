/*
 * Exercises the liveness SDK's setup steps under Robolectric. The tests cover how the initializer
 * validates an app id and hands the context and id to the module, how the debuggable flag gates
 * SDK logging, and how the config builder treats out-of-range values. They also check the order in
 * which start reports missing preconditions through onFailed. The tests share static state
 * (AliveDetectorApplication.appContext, defaultAppId and the stored app id preference), so a test
 * that depends on it sets each value itself before calling start.
 */
package com.chuanglan.alivedetected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import com.chuanglan.alivedetected.api.OnlineAliveDetectorApi;
import com.chuanglan.alivedetected.entity.SdkConfiguration;
import com.chuanglan.sdk.CLBaseManager;
import com.chuanglan.sdk.tools.SpTool;
import com.eldatix.jinxu.ChuanglanFaceInitializer;
import config.DetectConfig;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SdkSetupTest {
  /**
   * One Robolectric application object serves as the context for every call in this class.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void initHandsContextAndAppIdToTheModuleOncePerAppId() {
    // A whitespace-only app id is refused with false, so nothing is handed to the module.
    assertFalse(ChuanglanFaceInitializer.INSTANCE.ensureInit(app, " "));
    assertTrue(ChuanglanFaceInitializer.INSTANCE.ensureInit(app, "app-a"));
    assertEquals(app, AliveDetectorApplication.appContext);
    assertEquals("app-a", AliveDetectorApplication.getAppId());
    // A second, different id still returns true and replaces the stored one, so a repeated init is
    // not ignored.
    assertTrue(ChuanglanFaceInitializer.INSTANCE.ensureInit(app, "app-b"));
    assertEquals("app-b", AliveDetectorApplication.getAppId());
  }

  @Test
  public void debuggableGatesTheSdkLog() {
    // After debug is switched on and then off, init must add no log of its own under this tag: the
    // test expects exactly one entry, carrying the setDebuggable message.
    CLBaseManager.setDebuggable(true);
    CLBaseManager.setDebuggable(false);
    CLBaseManager.init(app, "app-log");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PROCESS_LOGTAG<TAG->");
    assertEquals(1, logs.size());
    assertEquals("CLBaseManager setDebuggable ", logs.get(0).msg);
  }

  @Test
  public void builderKeepsOnlyValuesWithinBounds() {
    // Out-of-range inputs do not stay as given: timeout 10, action size 0, action second 6 and
    // level 2 come back as 30, 1, 3 and 0. The high builder's 119, 4, 5 and 1 are kept unchanged.
    DetectConfig low = new SdkConfiguration.Builder().setTimeout(10).setActionSize(0).setActionSecond(6)
        .setSecurityLevel(2).build();
    DetectConfig high = new SdkConfiguration.Builder().setTimeout(119).setActionSize(4).setActionSecond(5)
        .setSecurityLevel(1).build();
    // All four fields are joined into one string so a single assertion shows every value when it
    // fails.
    assertEquals("30 1 3 0", low.timeout + " " + low.actionSize + " " + low.actionSecond + " " + low.securityLevel);
    assertEquals("119 4 5 1", high.timeout + " " + high.actionSize + " " + high.actionSecond + " " + high.securityLevel);
  }

  @Test
  public void startReportsTheFirstMissingPreconditionToOnFailed() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DetectConfig config = new SdkConfiguration.Builder().setActivity(activity).setAuthToken("t").build();
    // With no context the first failure is 1001, before the app id or the camera is looked at.
    AliveDetectorApplication.appContext = null;
    assertEquals("1001", failureOf(config));
    AliveDetectorApplication.appContext = app;
    // Both the default id and the stored preference are cleared, so the app id check has nowhere
    // to find an id and reports 1002.
    AliveDetectorApplication.defaultAppId = null;
    SpTool.putString(app, "alive_detected_app_id", "");
    assertEquals("1002", failureOf(config));
    // Each step repairs the previous precondition so that the next one surfaces: with a context
    // and an id present, a denied camera permission gives 1003.
    SpTool.putString(app, "alive_detected_app_id", "app-c");
    shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
    assertEquals("1003", failureOf(config));
  }

  /**
   * Runs start with a fresh event recorder and idles the main looper so posted callbacks fire. It
   * then stops the TimeoutDetectApiModel timer that start may have armed. It returns the second
   * space-separated word of the first recorded event, or "none" if nothing arrived; for an event
   * whose second word is 1002 it returns "1002".
   */
  private static String failureOf(DetectConfig config) {
    LivenessPipelineTest.Events events = new LivenessPipelineTest.Events();
    OnlineAliveDetectorApi.getInstance().start(config, events);
    ShadowLooper.idleMainLooper();
    TimeoutDetectApiModel.getInstance().stopTimer();
    return events.seen.isEmpty() ? "none" : events.seen.get(0).split(" ")[1];
  }
}
