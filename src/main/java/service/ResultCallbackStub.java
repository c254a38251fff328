package service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import tasks.CompletionSource;

/** The binder through which the remote side answers a call. */
public final class ResultCallbackStub extends Binder {
	public final int kind;
	public final CompletionSource source;

	public ResultCallbackStub(final int kind, final CompletionSource source) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		// Transaction 1 carries the service's int status: 0 finishes the source with that status as
		// its result, anything else with a failure naming it. Other codes are not handled here.
		if (code != 1) {
			return super.onTransact(code, data, reply, flags);
		}
		final int status = data.readInt();
		if (status == 0) {
			source.setResult(status);
		} else {
			source.setException(new RemoteException("service answered status " + status));
		}
		return true;
	}
}
