/*
 * Callback that receives one ConnectionStatus through postResult.
 */
package common;

import connection.ConnectionStatus;

public interface StatusCallback {
	void postResult(ConnectionStatus result);
}
