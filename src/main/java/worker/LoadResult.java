/*
 * Immutable holder of a single int result code.
 */
package worker;

public final class LoadResult {
	public final int code;

	public LoadResult(final int code) {
		this.code = code;
	}
}
