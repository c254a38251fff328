package task;

import java.util.ArrayList;

/** A task that finishes once; listeners added later run at once. */
public class PendingTask {
	private final ArrayList<Continuer> listeners = new ArrayList<>();
	public boolean complete;

	public void addListener(final Continuer listener) throws Exception {
		if (complete) {
			listener.then(this);
		} else {
			listeners.add(listener);
		}
	}

	protected void finish() {
		complete = true;
		for (final Continuer listener : listeners) {
			try {
				listener.then(this);
			} catch (Exception ignored) {
				// a failing listener does not keep the others from running
			}
		}
		listeners.clear();
	}
}
