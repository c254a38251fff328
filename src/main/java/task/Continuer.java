package task;

/** Continuation run when a task finishes: it runs the wrapped work. */
public class Continuer {
	public final Runnable work;

	public Continuer(final Runnable work) {
		this.work = work;
	}

	public void then(final PendingTask task) throws Exception {
		work.run();
	}
}
