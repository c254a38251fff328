/*
 * Static validators that throw IllegalArgumentException at the first bad character, reporting its
 * hex code, its index and the whole string.
 */
package results;

import app.billing.override.BillingResult;
import app.billing.override.CodeAndMessage;
import util.Formats;

/**
 * Header name/value checks used by HeaderBuilder.set, and the billing result as code and message.
 */
public final class Helpers {
	private Helpers() {
	}

	public static void checkName(final String name) {
		if (name.length() <= 0) {
			throw new IllegalArgumentException("name is empty");
		}
		for (int i = 0; i < name.length(); i++) {
			final char c = name.charAt(i);
			// Names allow only visible ASCII from '!' to '~'. A space is rejected, reported as
			// 0x20 at its index.
			if (c < '!' || c >= '\u007f') {
				throw new IllegalArgumentException(Formats.format("Unexpected char %#04x at %d in header name: %s", new Object[] { (int) c, i, name }));
			}
		}
	}

	public static void checkValue(final String value, final String name) {
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			// Values also allow space and tab, but no other control character and no DEL. For
			// example, "a\nb" fails with 0x0a at index 1.
			if ((c < ' ' && c != '\t') || c >= '\u007f') {
				throw new IllegalArgumentException(Formats.format("Unexpected char %#04x at %d in %s value: %s", new Object[] { (int) c, i, name, value }));
			}
		}
	}

	public static CodeAndMessage wrap(final BillingResult result) {
		return new CodeAndMessage(result.responseCode, result.debugMessage);
	}
}
