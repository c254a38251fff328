package store;

/** A final failure: the store stays closed. */
public final class FinalFailure extends State {
	public final Throwable error;

	public FinalFailure(final Throwable error, final int version) {
		super(version);
		this.error = error;
	}
}
