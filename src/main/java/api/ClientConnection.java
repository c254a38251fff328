/*
 * Records the last connection failure status handed to it, overwriting earlier ones.
 */
package api;

import connection.ConnectionStatus;

public class ClientConnection {
	public ConnectionStatus failure;

	public void handleFailure(final ConnectionStatus status) {
		this.failure = status;
	}
}
