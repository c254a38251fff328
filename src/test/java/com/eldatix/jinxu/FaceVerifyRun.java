package com.eldatix.jinxu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import com.chuanglan.alivedetected.CameraManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Android's part of startActivityForResult for the start: runs FaceVerifyActivity, plays the front
 * camera by feeding it preview frames made from an image, and hands the result back to the caller.
 */
final class FaceVerifyRun {
  private FaceVerifyRun() {
  }

  static void deliver(Activity caller) throws InterruptedException {
    ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
    if (started == null) {
      return;
    }
    System.out.println("started " + started.intent.getComponent().getShortClassName()
        + " for result " + started.requestCode);
    shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ActivityController<FaceVerifyActivity> face =
        Robolectric.buildActivity(FaceVerifyActivity.class, started.intent).setup();
    for (long end = System.currentTimeMillis() + 60000;
        !face.get().isFinishing() && System.currentTimeMillis() < end; ) {
      Camera camera = CameraManager.getInstance().camera;
      Camera.Size size = CameraManager.getInstance().previewSize;
      if (camera != null && size != null) {
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height));
      }
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    ShadowActivity shadow = shadowOf(face.get());
    face.pause().stop().destroy();
    shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
  }

  /** An NV21 frame of a light oval (the face) on a darker, textured background. */
  static byte[] frame(int width, int height) {
    byte[] nv21 = new byte[width * height * 3 / 2];
    double cx = width / 2.0;
    double cy = height / 2.0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        double dx = (x - cx) / (width * 0.3);
        double dy = (y - cy) / (height * 0.4);
        boolean inFace = dx * dx + dy * dy < 1;
        nv21[y * width + x] = (byte) (inFace ? 170 + (x * 7 + y * 3) % 40 : 40 + (x ^ y) % 50);
      }
    }
    for (int i = width * height; i < nv21.length; i++) {
      nv21[i] = (byte) 128;
    }
    return nv21;
  }
}
