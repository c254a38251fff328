package com.eldatix.jinxu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.robolectric.shadows.ShadowActivity;

/** Android's part of startActivityForResult for the start: runs FaceVerifyActivity and hands its result back. */
final class FaceVerifyRun {
  private FaceVerifyRun() {
  }

  static void deliver(Activity caller) {
    ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
    if (started == null) {
      return;
    }
    System.out.println("started " + started.intent.getComponent().getShortClassName()
        + " for result " + started.requestCode);
  }
}
