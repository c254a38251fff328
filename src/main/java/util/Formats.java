/*
 * String.format with Locale.US, so digits and hex output stay ASCII whatever the device locale.
 */
package util;

import java.util.Locale;

public final class Formats {
	private Formats() {
	}

	public static String format(final String format, final Object[] args) {
		return String.format(Locale.US, format, args);
	}
}
