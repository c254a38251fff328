/*
 * Runnable whose kind selects the work. Kinds 0 to 2 pass handler and argument to a
 * BillingClientCore static method, kind 3 runs a Callable and posts its result through a Handler,
 * and any other kind settles a TaskSource from a continuation. Target, handler and argument are
 * cast by kind, so they must match it; the no-argument constructor sets kind 3 and leaves all
 * three null until they are assigned.
 */
package app.billing.override;

import android.os.Handler;

import callback.BillingCallListener;
import completion.ResultListener;
import task.Continuer;
import task.PendingTask;
import task.TaskSource;
import task.TaskTransform;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public final class DeferredTask implements java.lang.Runnable
{
	public final int kind;
	public Object target;
	public Object handler;
	public Object argument;

	public DeferredTask() {
		this.kind = 3;
	}

	public DeferredTask(final Object target, final Object handler, final Object argument, final int kind) {
		this.kind = kind;
		this.target = target;
		this.handler = handler;
		this.argument = argument;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				BillingClientCore.executeRequest((BillingClientCore) target, (RequestParams) this.handler, (ResultListener) this.argument);
				return;
			}
			case 1: {
				BillingClientCore.executeCall((BillingClientCore) target, (CallParams) this.handler, (BillingCallListener) this.argument);
				return;
			}
			case 2: {
				BillingClientCore.executeFollowUp((BillingClientCore) target, (CallParams) this.handler, (BillingCallListener) this.argument);
				return;
			}
			case 3: {
				Object call = null;
				try {
					call = ((Callable) this.target).call();
				}
				// a failed load is delivered as null
				catch (Exception e) {}
				final CallbackDispatcher dispatcher = (CallbackDispatcher) this.handler;
				((Handler) this.argument).post(new PostedTask(11, dispatcher, call));
				return;
			}
			case 4: {
				final TaskSource source = (TaskSource) target;
				// Completes source with null once the continuation returns, and maps cancellation
				// and other exceptions to the canceled and failed states. CancellationException
				// has to be caught first because it is itself an Exception.
				try {
					((Continuer) this.handler).then((PendingTask) this.argument);
					source.setResult(null);
				}
				catch (CancellationException e) {
					source.setCanceled();
				}
				catch (Exception e) {
					source.setException(e);
				}
				return;
			}
			default: {
				final TaskSource source = (TaskSource) target;
				try {
					// A null task from the transform completes source at once; otherwise a
					// Continuer wrapping this runnable is attached to the returned task.
					final PendingTask then = (PendingTask) ((TaskTransform) this.handler).then((PendingTask) this.argument);
					if (then == null) {
						source.setResult(null);
					}
					else {
						then.addListener(new Continuer(this));
					}
				}
				catch (CancellationException e) {
					source.setCanceled();
				}
				catch (Exception e) {
					source.setException(e);
				}
				return;
			}
		}
	}
}
