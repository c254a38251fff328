package tasks;

import task.TaskSource;

/** The completion side of a remote call's task: the same as a TaskSource. */
public class CompletionSource extends TaskSource {
}
