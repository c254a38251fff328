/*
 * Store state holding a read error together with a version number.
 */
package store;

public final class ReadFailure extends State {
	public final Throwable error;

	public ReadFailure(final Throwable error, final int version) {
		super(version);
		this.error = error;
	}
}
