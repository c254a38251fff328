package service;

import android.os.Binder;

import tasks.CompletionSource;

/** The binder through which the remote side answers a call. */
public final class ResultCallbackStub extends Binder {
	public final int kind;
	public final CompletionSource source;

	public ResultCallbackStub(final int kind, final CompletionSource source) {
		this.kind = kind;
		this.source = source;
	}
}
