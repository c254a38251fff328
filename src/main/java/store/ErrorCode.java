package store;

/** A final failure: the store stays closed. */
public final class ErrorCode extends State {
	public final Throwable error;

	public ErrorCode(final Throwable error, final int version) {
		super(version);
		this.error = error;
	}
}
