/*
 * Maps a finished PendingTask to a new value and may throw.
 */
package task;

public interface TaskTransform {
	Object then(PendingTask task) throws Exception;
}
