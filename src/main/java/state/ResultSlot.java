package state;

/** Holds the value a billing call completed with. */
public final class ResultSlot {
	public Object value;

	public void set(final Object value) {
		this.value = value;
	}
}
