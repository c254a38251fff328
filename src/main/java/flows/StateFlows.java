/*
 * Factory for StateHolder instances; the initial value may be null.
 */
package flows;

public final class StateFlows {
	private StateFlows() {
	}

	public static StateHolder create(final Object initial) {
		return new StateHolder(initial);
	}
}
