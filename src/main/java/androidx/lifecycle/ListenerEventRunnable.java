// A Runnable the SDK posts to deliver an action list (kind 2) or a tip (kind 3) to its listener.
package androidx.lifecycle;

import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;

import java.util.List;

public final class ListenerEventRunnable implements Runnable {
    public final int kind;
    public final IAliveDetectedListener listener;
    public final Object payload;

    public ListenerEventRunnable(int kind, IAliveDetectedListener listener, Object payload) {
        this.kind = kind;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 2) {
            listener.onActions((List<OnlineAliveBean>) payload);
        } else {
            listener.onStateTip((String) payload);
        }
    }
}
