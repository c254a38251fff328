/*
 * Routes a result object to a target chosen by kind. Kind 0 gives a BillingResult and a new
 * ResultHolder to a ResultListener, 1 completes a listener's ResultSlot with the wrapped result, 2
 * calls deliver, and 3 passes a LoadResult to a ResultHolder. Any other kind flushes the consumers
 * queued in RequestWorker.PENDING under the target string. The casts depend on kind, so the
 * constructor's kind and target must agree.
 */
package app.billing.override;

import callback.BillingCallListener;
import collection.SmallMap;
import completion.Completer;
import completion.ResultListener;
import function.ResultConsumer;
import results.Helpers;
import state.ResultSlot;
import worker.LoadResult;
import worker.RequestWorker;

import java.util.ArrayList;

public final class CallbackDispatcher implements ResultConsumer
{
	public final int kind;
	public final Object target;

	public CallbackDispatcher(final int kind, final Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	/**
	 * The params argument is not stored; this constructor always selects kind 1.
	 */
	public CallbackDispatcher(final BillingCallListener target, final CallParams params)
	{
		this.kind = 1;
		this.target = target;
	}

	@Override
	public final void accept(final Object o) {
		switch(this.kind)
		{
			case 0:
			{
				final BillingResult result = (BillingResult) o;
				final ResultHolder holder = new ResultHolder(1, new ArrayList(), new ArrayList());
				((ResultListener) this.target).onResult(result, holder);
				return;
			}
			case 1:
			{
				final BillingCallListener listener = (BillingCallListener) this.target;
				final BillingResult result = (BillingResult) o;
				final ResultSlot slot = (ResultSlot) listener.slot;
				Completer.complete(Helpers.wrap(result), slot);
				return;
			}
			case 2:
			{
				((BillingCallListener) this.target).deliver((BillingResult) o);
				return;
			}
			case 3:
			{
				final LoadResult result = (LoadResult) o;
				LoadResult resolved;
				// A null result is replaced by a LoadResult built with -3, so onLoaded never
				// receives null.
				if (result == null)
				{
					resolved = new LoadResult(-3);
				}
				else
				{
					resolved = result;
				}
				((ResultHolder) this.target).onLoaded(resolved);
				return;
			}
			default:
			{
				final LoadResult result = (LoadResult) o;
				ArrayList list;
				// The list is removed from PENDING under the lock, so for a given key only one
				// dispatch gets it; when nothing is queued, the method returns.
				synchronized (RequestWorker.LOCK) {
					final SmallMap pending = RequestWorker.PENDING;
					list = (ArrayList) pending.get((String) this.target);
					if (list == null) {
						return;
					}
					pending.remove((String) this.target);
				}
				// Consumers are called outside the lock, in queue order, each with the same
				// result.
				for (int i = 0; i < list.size(); ++i) {
					((ResultConsumer) list.get(i)).accept(result);
				}
				return;
			}
		}

	}
}
