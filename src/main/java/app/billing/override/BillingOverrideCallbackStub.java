/*
 * Binder stub for the override service's callback. The superclass gets the callback interface
 * descriptor, and i forwards transaction code 1 to the wrapped q4_2 callback with the int it reads
 * from the parcel.
 */
package app.billing.override;

import android.os.Parcel;

import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.q4_2;

public final class BillingOverrideCallbackStub extends e_2 {
	public final q4_2 callback;

	public BillingOverrideCallbackStub(final q4_2 callback) {
		super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback", 0);
		this.callback = callback;
	}

	@Override
	public final boolean i(final int code, final Parcel parcel, final Parcel parcel2) {
		// Any transaction code other than 1 returns false without reading the parcel.
		if (code == 1) {
			final int answer = parcel.readInt();
			f_2.b(parcel);
			this.callback.a(answer);
			return true;
		}
		return false;
	}
}
