/* Stand-in for a Play Billing internal (an AIDL proxy base), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class d_2 implements android.os.IInterface {
	public final IBinder remote;
	public final String descriptor;

	public d_2(final IBinder remote, final String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public final Parcel g() {
		final Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	/** One-way call: no reply is read. */
	public final void j(final Parcel parcel, final int code) throws RemoteException {
		try {
			remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
		} finally {
			parcel.recycle();
		}
	}
}
