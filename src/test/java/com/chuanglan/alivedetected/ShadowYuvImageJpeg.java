/*
 * Robolectric shadow that replaces YuvImage.compressToJpeg so that camera frames produce a real
 * JPEG. It copies the luma bytes inside rect into grey RGB pixels and writes them with ImageIO.
 */
package com.chuanglan.alivedetected;

import android.graphics.Rect;
import android.graphics.YuvImage;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Plays the device's JPEG encoder for YuvImage: the luma plane of an NV21 frame as a grey JPEG. */
@Implements(YuvImage.class)
public class ShadowYuvImageJpeg {
  @RealObject private YuvImage real;

  @Implementation
  protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
    byte[] data = real.getYuvData();
    int width = real.getWidth();
    BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < rect.height(); y++) {
      for (int x = 0; x < rect.width(); x++) {
        // The Y plane comes first with a row stride of width, and & 0xff reads the byte as
        // unsigned. For example, rect left 2, top 1 and width 640 give pixel (0,0) the index 642.
        int luma = data[(rect.top + y) * width + rect.left + x] & 0xff;
        // The same luma value in red, green and blue yields a grey pixel.
        image.setRGB(x, y, luma << 16 | luma << 8 | luma);
      }
    }
    try {
      return ImageIO.write(image, "jpg", stream);
    } catch (java.io.IOException e) {
      // A write failure is reported as false instead of being thrown.
      return false;
    }
  }
}
