/*
 * Store state carrying a value together with its version number.
 */
package store;

public final class Data extends State {
	public final Object value;

	public Data(final Object value, final int version) {
		super(version);
		this.value = value;
	}
}
