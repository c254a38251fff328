package com.chuanglan.alivedetected;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

/** Plays the device for the liveness tests: a front camera, an H.264 encoder and preview frames. */
public final class CameraPlay {
  private CameraPlay() {
  }

  public static void install() {
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    front.orientation = 270;
    ShadowCamera.addCameraInfo(1, front);
    ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
        (in, out) -> {
          while (in.hasRemaining() && out.hasRemaining()) {
            out.put(in.get());
          }
        }));
  }

  /** Android's part once the surface view is laid out. */
  public static void createSurface(SurfaceView view) {
    for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(view.getHolder());
    }
  }

  /**
   * Feeds preview frames of a light oval on a textured background, with NV21 chroma V 150 and U 110,
   * until done or the time is up.
   */
  public static boolean feedUntil(BooleanSupplier done, long millis) throws InterruptedException {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
      ShadowLooper.idleMainLooper();
      if (done.getAsBoolean()) {
        return true;
      }
      CameraManager manager = CameraManager.getInstance();
      if (manager.camera != null && manager.previewSize != null) {
        shadowOf(manager.camera).invokePreviewCallback(frame(manager.previewSize.width, manager.previewSize.height));
      }
      Thread.sleep(50);
    }
    return false;
  }

  static byte[] frame(int width, int height) {
    byte[] nv21 = new byte[width * height * 3 / 2];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        double dx = (x - width / 2.0) / (width * 0.3);
        double dy = (y - height / 2.0) / (height * 0.4);
        nv21[y * width + x] = (byte) (dx * dx + dy * dy < 1 ? 170 + (x * 7 + y * 3) % 40 : 40 + (x ^ y) % 50);
      }
    }
    for (int i = width * height; i < nv21.length; i += 2) {
      nv21[i] = (byte) 150;
      nv21[i + 1] = (byte) 110;
    }
    return nv21;
  }
}
