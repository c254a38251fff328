/*
 * Immutable wrapper around a single int status code.
 */
package connection;

public final class ConnectionStatus {
	public final int code;

	public ConnectionStatus(final int code) {
		this.code = code;
	}
}
