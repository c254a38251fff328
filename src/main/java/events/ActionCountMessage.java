/*
 * Captures a listener and a step at construction, and delivers the step through onActionChanged
 * each time run is called. The call therefore happens on whichever thread executes the runnable.
 */
package events;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;

/** Posts the current action step to the listener. */
public final class ActionCountMessage implements Runnable {
    public final IAliveDetectedListener listener;
    public final int step;
    public final int kind;

    public ActionCountMessage(IAliveDetectedListener listener, int step, int kind) {
        this.listener = listener;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onActionChanged(step);
    }
}
