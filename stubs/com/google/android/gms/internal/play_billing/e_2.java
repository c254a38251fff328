/* Stand-in for a Play Billing internal (an AIDL stub base), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class e_2 extends Binder implements android.os.IInterface {
	public e_2(final String descriptor, final int ignored) {
		attachInterface(this, descriptor);
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	public abstract boolean i(int code, Parcel data, Parcel reply);

	@Override
	protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		if (code > LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(getInterfaceDescriptor());
		return i(code, data, reply);
	}
}
