/* Stand-in for an androidx core-splashscreen class (API 31+ splash) that MainActivity names. */
package f0;

import android.app.Activity;
import android.util.Log;

/** installSplashScreen on API 31+: the platform shows the splash from the launch theme by itself. */
public final class b_2 {
  private final Activity activity;

  public b_2(Activity activity) {
    this.activity = activity;
  }

  public void u() {
    Log.d("SplashScreen", "platform splash for " + activity.getLocalClassName());
  }
}
