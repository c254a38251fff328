/*
 * Single-value state guarded by the object's monitor, so getValue and compareAndSet never
 * interleave.
 */
package flows;

import flowinternals.NullMarker;

import java.util.Objects;

/** A state holder: null is kept as NullMarker.NULL, and compareAndSet compares by equals. */
public final class StateHolder {
	private Object state;

	public StateHolder(final Object initial) {
		this.state = initial == null ? NullMarker.NULL : initial;
	}

	public synchronized Object getValue() {
		return state == NullMarker.NULL ? null : state;
	}

	public synchronized boolean compareAndSet(final Object expect, final Object update) {
		final Object expected = expect == null ? NullMarker.NULL : expect;
		// A held Integer 5 matches an expected Integer 5 even when they are different objects. An
		// expected null matches only when the held value is the marker.
		if (!Objects.equals(state, expected)) {
			return false;
		}
		state = update == null ? NullMarker.NULL : update;
		return true;
	}
}
