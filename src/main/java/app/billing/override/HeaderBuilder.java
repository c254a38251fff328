package app.billing.override;

import http.HeaderList;
import kotlin.text.StringsKt;
import results.Helpers;
import util.Formats;

import java.util.ArrayList;

public final class HeaderBuilder
{
	/**
	 * Flat list alternating name and value, so even indices hold names.
	 */
	public ArrayList namesAndValues;

	public HeaderBuilder() {
		this.namesAndValues = new ArrayList<>(20);
	}

	public HeaderBuilder(final int ignored) {
	}

	public HeaderList build() {
		return new HeaderList((String[]) this.namesAndValues.toArray(new String[0]));
	}

	public void addLine(final String element, final String element2) {

		this.namesAndValues.add((Object)element);
		// Values are stored trimmed; names are stored as given.
		this.namesAndValues.add((Object)StringsKt.trim(element2).toString());
	}

	/**
	 * Names must be non-empty and contain only visible ASCII from '!' to '~'. Space and control
	 * characters are rejected with their code and index.
	 */
	public void add(final String str, final String str2) {
		if (str.length() <= 0) {
			throw new IllegalArgumentException("name is empty");
		}
		final int length = str.length();
		int n = 0;
		while (true) {
			if (n >= length) {
				this.addLine(str, str2);
				return;
			}
			final char char1 = str.charAt(n);
			if ('!' <= char1 && char1 < '\u007f') {
				++n;
			}
			else {
				final String message = Formats.format("Unexpected char %#04x at %d in header name: %s", (Object[])new Object[] { (int) char1, n, str });
				throw new IllegalArgumentException(message.toString());
			}
		}
	}

	public void set(final String str, final String str2) {
		Helpers.checkName(str);
		Helpers.checkValue(str2, str);
		this.removeAll(str);
		this.addLine(str, str2);
	}

	/**
	 * Names match case-insensitively. After a pair is removed, i steps back so the next pair,
	 * shifted into the same slot, is checked too.
	 */
	public void removeAll(final String anObject) {
		int i = 0;
		while (i < this.namesAndValues.size()) {
			if (anObject.equalsIgnoreCase((String) this.namesAndValues.get(i))) {
				this.namesAndValues.remove(i);
				this.namesAndValues.remove(i);
				i -= 2;
			}
			i += 2;
		}
	}
}
