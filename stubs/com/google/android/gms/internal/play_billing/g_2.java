/* Stand-in for a Play Billing internal (the billing override service proxy), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

public final class g_2 extends d_2 implements i {
	public g_2(final IBinder remote) {
		super(remote, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
	}
}
