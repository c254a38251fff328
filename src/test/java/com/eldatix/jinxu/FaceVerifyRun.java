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
 * Android's part of startActivityForResult for the start and the tests: runs FaceVerifyActivity,
 * plays the front camera (installed by CameraPlay) by feeding it preview frames that it draws, and
 * hands the result back to the caller.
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
    ActivityController<FaceVerifyActivity> face =
        Robolectric.buildActivity(FaceVerifyActivity.class, started.intent).setup();
    ShadowActivity.PermissionsRequest asked = shadowOf(face.get()).getLastRequestedPermission();
    if (asked != null) {
      // The permission dialog, answered as the app's permissions stand.
      face.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
          new int[] {face.get().checkSelfPermission(Manifest.permission.CAMERA)});
    }
    CameraPlay.createSurface(face.get().findViewById(R.id.face_surface));
    CameraPlay.feedUntil(() -> face.get().isFinishing(), 60000);
    ShadowActivity shadow = shadowOf(face.get());
    face.pause().stop().destroy();
    shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
  }
}
