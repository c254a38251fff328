/*
 * Keeps a reassignable Handler and a HashMap of client connections keyed by ClientKey.
 */
package api;

import android.os.Handler;

import java.util.HashMap;

public final class ApiManager {
	public Handler handler;
	public final HashMap<ClientKey, ClientConnection> clients = new HashMap<>();

	public ApiManager(final Handler handler) {
		this.handler = handler;
	}
}
