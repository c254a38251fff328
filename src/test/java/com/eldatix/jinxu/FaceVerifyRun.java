package com.eldatix.jinxu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import com.chuanglan.alivedetected.CameraPlay;
import com.eldatix.tongpin.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Android's part of startActivityForResult for the start: runs FaceVerifyActivity, plays the front
 * camera by feeding it preview frames that it draws, and hands the result back to the caller.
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
    CameraPlay.install();
    ActivityController<FaceVerifyActivity> face =
        Robolectric.buildActivity(FaceVerifyActivity.class, started.intent).setup();
    CameraPlay.createSurface(face.get().findViewById(R.id.face_surface));
    CameraPlay.feedUntil(() -> face.get().isFinishing(), 60000);
    ShadowActivity shadow = shadowOf(face.get());
    face.pause().stop().destroy();
    shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
  }
}
