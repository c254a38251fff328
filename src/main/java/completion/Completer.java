/*
 * Stores a completion value in the given ResultSlot, replacing any earlier value.
 */
package completion;

import state.ResultSlot;

public final class Completer {
	private Completer() {
	}

	public static void complete(final Object value, final ResultSlot slot) {
		slot.set(value);
	}
}
