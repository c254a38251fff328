/* Stand-in for an androidx core-splashscreen class (splash below API 31) that MainActivity names. */
package b1;

import android.app.Activity;
import android.util.Log;

/** installSplashScreen below API 31: the launch theme's window background is the splash. */
public final class f_2 {
  private final int kind;
  private final Activity activity;

  public f_2(int kind, Activity activity) {
    this.kind = kind;
    this.activity = activity;
  }

  public void u() {
    Log.d("SplashScreen", "theme splash (" + kind + ") for " + activity.getLocalClassName());
  }
}
