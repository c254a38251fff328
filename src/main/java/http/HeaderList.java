package http;

/**
 * Immutable header list built by HeaderBuilder: names at even indices, values at odd ones.
 */
public final class HeaderList {
	public final String[] namesAndValues;

	public HeaderList(final String[] namesAndValues) {
		this.namesAndValues = namesAndValues;
	}
}
