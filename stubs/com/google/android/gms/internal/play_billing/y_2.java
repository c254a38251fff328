/* Stand-in for a Play Billing internal (its logger), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class y_2 {
	public static void i(final String tag, final String msg, final Throwable t) {
		Log.w(tag, msg, t);
	}
}
