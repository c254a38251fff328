/*
 * Drives the ID card API against the local IdentityServer and reads its answers through a listener
 * that queues each callback as text. reply waits for one queued entry, waits for the request
 * thread to finish, and then parses the JSON of a success. Before each test the server is started,
 * the camera permission is granted and the SDK is initialised with an app key.
 */
package com.chuanglan.alivedetected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import com.chuanglan.alivedetected.api.IdCardApi;
import com.chuanglan.alivedetected.interfaces.IDetectedListener;
import com.chuanglan.sdk.CLBaseManager;
import com.chuanglan.sdk.async.AsyncPool;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.IdentityServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IdCardApiTest {

  /** What the SDK hands to its IDetectedListener: "ok <json>" or "failed <code> <message>". */
  static class Results implements IDetectedListener {
    /**
     * The queue holds four entries; add throws IllegalStateException once four are unread.
     */
    final BlockingQueue<String> queue = new ArrayBlockingQueue<>(4);

    @Override
    public void onSuccess(String json) {
      queue.add("ok " + json);
    }

    @Override
    public void onFailed(int code, String message) {
      queue.add("failed " + code + " " + message);
    }

    JSONObject reply() throws Exception {
      // Waits up to 30 seconds; if nothing arrives, the null fails the assertion below with the
      // message "null".
      String result = queue.poll(30, TimeUnit.SECONDS);
      // The request thread drops the SDK's one listener after calling it: the next request waits for that.
      while (AsyncPool.executor != null && AsyncPool.executor.getActiveCount() > 0) {
        Thread.sleep(5);
      }
      assertTrue(String.valueOf(result), result != null && result.startsWith("ok "));
      // Strips the three-character "ok " prefix before parsing.
      return new JSONObject(result.substring(3));
    }
  }

  static Application setUpSdk() throws Exception {
    IdentityServer.start();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    CLBaseManager.init(app, "app-key-1");
    return app;
  }

  private static byte[] image(int size) {
    byte[] bytes = new byte[size];
    // Seeding with the size gives the same bytes on every run for a given size.
    new Random(size).nextBytes(bytes);
    return bytes;
  }

  @Before
  public void setUp() throws Exception {
    setUpSdk();
  }

  @Test
  public void singleSideReadsFrontAndBack() throws Exception {
    Results results = new Results();
    IdCardApi.getInstance().singleSide("token-1", "front", image(1000), results);
    JSONObject front = results.reply().getJSONObject("data");
    IdCardApi.getInstance().singleSide("token-1", "back", image(4000), results);
    JSONObject back = results.reply().getJSONObject("data");

    assertEquals("front", front.getString("side"));
    assertEquals("", front.getString("id_card_no"));
    assertEquals("back", back.getString("side"));
    // The 1000-byte and 4000-byte images give different image_bytes, which shows that each side's
    // own image was sent.
    assertNotEquals(front.getInt("image_bytes"), back.getInt("image_bytes"));
  }

  @Test
  public void doubleSideParsesTheNestedFront() throws Exception {
    Results results = new Results();
    for (int size : new int[] {1500, 6000}) {
      IdCardApi.getInstance().doubleSide("token-2", image(size), image(size / 2), results);
      JSONObject reply = results.reply();
      assertEquals("000000", reply.getString("code"));
      JSONObject data = reply.getJSONObject("data");
      assertEquals("", data.getJSONObject("front").getString("name"));
      // The front image is twice the size of the back, for example 1500 against 750, so its
      // image_bytes is larger.
      assertTrue(data.getJSONObject("front").getInt("image_bytes") > data.getJSONObject("back").getInt("image_bytes"));
    }
  }

  @Test
  public void refusalsReachTheListener() throws Exception {
    Results results = new Results();
    IdCardApi.getInstance().singleSide("", "front", image(1000), results);
    // An empty token is still answered through onSuccess, with code 100001.
    assertEquals("100001", results.reply().getString("code"));

    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    IdCardApi.getInstance().doubleSide("token-3", image(10), image(10), results);
    // poll() does not wait, so the missing permission must be reported before doubleSide returns.
    assertEquals("failed " + ErrorCode.LACK_CAMERA_PERMISSION.getCode() + " "
        + ErrorCode.LACK_CAMERA_PERMISSION.getMessage(), results.queue.poll());
  }
}
