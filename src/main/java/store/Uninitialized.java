/*
 * Singleton starting state, with its version fixed at -1.
 */
package store;

public final class Uninitialized extends State {
	public static final Uninitialized INSTANCE = new Uninitialized();

	private Uninitialized() {
		super(-1);
	}
}
