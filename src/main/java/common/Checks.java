/*
 * Null check that hands back its argument, so a call can wrap a value inline.
 */
package common;

public final class Checks {
	private Checks() {
	}

	public static <T> T checkNotNull(final T value) {
		if (value == null) {
			throw new NullPointerException("null reference");
		}
		return value;
	}
}
