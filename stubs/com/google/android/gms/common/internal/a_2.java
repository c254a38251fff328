/* Stand-in for a GMS internal (the base of a client bound to a remote service), which cannot be had here. */
package com.google.android.gms.common.internal;

import android.os.IInterface;

public abstract class a_2 {
	public IInterface service;

	public IInterface q() {
		if (service == null) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
		return service;
	}
}
