package task;

import app.billing.override.DeferredTask;

/**
 * Continuation run when a task finishes. Wrapping a DeferredTask's transform continuation, it
 * finishes that runnable's source with the finished task's outcome; otherwise it runs the wrapped work.
 */
public class Continuer {
	public final Runnable work;

	public Continuer(final Runnable work) {
		this.work = work;
	}

	public void then(final PendingTask task) throws Exception {
		if (!(work instanceof DeferredTask)) {
			work.run();
			return;
		}
		final TaskSource source = (TaskSource) ((DeferredTask) work).target;
		final TaskSource outcome = task instanceof TaskSource ? (TaskSource) task : new TaskSource();
		if (outcome.canceled) {
			source.setCanceled();
		} else if (outcome.exception != null) {
			source.setException(outcome.exception);
		} else {
			source.setResult(outcome.result);
		}
	}
}
