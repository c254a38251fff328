package store;

/** A cached store state; version orders the Data states. */
public abstract class State {
	public final int version;

	protected State(final int version) {
		this.version = version;
	}
}
