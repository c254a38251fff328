/*
 * Takes a connection status and handles it on the owner ApiManager's handler. postResult queues a
 * PostedTask of kind 12 instead of acting directly, and deliverResult looks up the
 * ClientConnection for key and passes the status to its handleFailure.
 */
package app.billing.override;

import api.ApiManager;
import api.ClientConnection;
import api.ClientKey;
import common.StatusCallback;
import connection.ConnectionStatus;

import java.util.Collection;

public final class ResultDispatcher implements StatusCallback
{
	public Object request;
	public Object result;
	public Object key;
	public Collection pending;
	public boolean posted;
	public Object owner;

	@Override
	public void postResult(final ConnectionStatus result)
	{
		((ApiManager) this.owner).handler.post(new PostedTask(this, result, 12, false));
	}

	public void deliverResult(final ConnectionStatus result)
	{
		final ClientConnection lifecycle = (ClientConnection) ((ApiManager) this.owner).clients.get((ClientKey) this.key);
		// When no client is registered under key, the status is dropped.
		if (lifecycle != null)
		{
			lifecycle.handleFailure(result);
		}
	}
}
