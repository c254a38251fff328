package task;

/** Completion side of a task: result, cancellation or failure. */
public class TaskSource extends PendingTask {
	public Object result;
	public boolean canceled;
	public Exception exception;

	public void setResult(final Object result) {
		this.result = result;
		finish();
	}

	public void setCanceled() {
		this.canceled = true;
		finish();
	}

	public void setException(final Exception exception) {
		this.exception = exception;
		finish();
	}
}
