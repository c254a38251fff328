/*
 * Stateless singleton; because the constructor is private, INSTANCE is the only instance.
 */
package scheduling;

public final class TaskScheduler {
	public static final TaskScheduler INSTANCE = new TaskScheduler();

	private TaskScheduler() {
	}
}
