/* Stand-in for an R8-renamed androidx.core class (WindowCompat) that MainActivity names. */
package a;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** WindowCompat.setDecorFitsSystemWindows. */
public final class a_2 {
  private a_2() {
  }

  public static void A(Window window, boolean decorFitsSystemWindows) {
    if (Build.VERSION.SDK_INT >= 30) {
      window.setDecorFitsSystemWindows(decorFitsSystemWindows);
      return;
    }
    View decor = window.getDecorView();
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    int visibility = decor.getSystemUiVisibility();
    decor.setSystemUiVisibility(decorFitsSystemWindows ? visibility & ~flags : visibility | flags);
  }
}
