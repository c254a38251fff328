/*
 * Sentinel compared by identity, since equals is not overridden; toString wraps the name in angle
 * brackets.
 */
package shared;

/** A named sentinel value. */
public final class Marker {
	public final String name;

	public Marker(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "<" + name + ">";
	}
}
