/* Stand-in for a Play Billing internal (parcel helpers), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class f_2 {
	public static void b(final Parcel parcel) {
		final int left = parcel.dataAvail();
		if (left > 0) {
			throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
		}
	}
}
