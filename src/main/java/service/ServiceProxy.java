/*
 * Binder proxy. d() opens a Parcel headed with the interface token, and e() sends a filled Parcel
 * one way, without waiting for a reply.
 */
package service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Proxy of a remote service: d() starts a call, e() sends it one way. */
public class ServiceProxy implements IInterface {
	public final IBinder remote;
	public final String descriptor;

	public ServiceProxy(final IBinder remote, final String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public Parcel d() {
		final Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	public void e(final Parcel parcel, final int code) {
		try {
			remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
		} catch (RemoteException e) {
			throw e.rethrowAsRuntimeException();
		} finally {
			// The parcel is recycled on success and on failure, so a caller must not touch it
			// after e() returns or throws.
			parcel.recycle();
		}
	}
}
