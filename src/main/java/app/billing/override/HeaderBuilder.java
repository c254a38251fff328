/*
 * Collects HTTP header lines as alternating name and value entries in one list, so each name sits
 * at an even index with its value at the next odd index. add checks the name, set also replaces
 * earlier lines with the same name, and build copies the list into a HeaderList.
 */
package app.billing.override;

import http.HeaderList;
import kotlin.text.StringsKt;
import results.Helpers;
import util.Formats;

import java.util.ArrayList;

public final class HeaderBuilder
{
	public ArrayList namesAndValues;

	public HeaderBuilder() {
		this.namesAndValues = new ArrayList<>(20);
	}

	public HeaderBuilder(final int ignored) {
	}

	public HeaderList build() {
		return new HeaderList((String[]) this.namesAndValues.toArray(new String[0]));
	}

	/**
	 * The value is stored trimmed, so " gzip " becomes "gzip"; the name is stored unchanged.
	 */
	public void addLine(final String name, final String value) {

		this.namesAndValues.add(name);
		this.namesAndValues.add(StringsKt.trim(value).toString());
	}

	public void add(final String name, final String value) {
		if (name.length() <= 0) {
			throw new IllegalArgumentException("name is empty");
		}
		final int length = name.length();
		int n = 0;
		while (true) {
			if (n >= length) {
				this.addLine(name, value);
				return;
			}
			final char c = name.charAt(n);
			// Accepts only visible ASCII from '!' to '~'; for "X Y" the space at index 1 throws,
			// and the message gives the char code and its index.
			if ('!' <= c && c < '\u007f') {
				++n;
			}
			else {
				throw new IllegalArgumentException(Formats.format("Unexpected char %#04x at %d in header name: %s", new Object[] { (int) c, n, name }));
			}
		}
	}

	public void set(final String name, final String value) {
		Helpers.checkName(name);
		Helpers.checkValue(value, name);
		this.removeAll(name);
		this.addLine(name, value);
	}

	/**
	 * Names are matched case-insensitively and each name is removed with its value. Stepping i
	 * back by 2 cancels the += 2 below, so the next check lands on the pair that slid into the
	 * removed slot.
	 */
	public void removeAll(final String name) {
		int i = 0;
		while (i < this.namesAndValues.size()) {
			if (name.equalsIgnoreCase((String) this.namesAndValues.get(i))) {
				this.namesAndValues.remove(i);
				this.namesAndValues.remove(i);
				i -= 2;
			}
			i += 2;
		}
	}
}
