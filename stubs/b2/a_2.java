/* Stand-in for an androidx.core class (ContextCompat.registerReceiver) that MainActivity names. */
package b2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Registers a receiver that other apps (adb) may reach; called on API 33+ only. */
public final class a_2 {
  private a_2() {
  }

  public static Intent u(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
  }
}
