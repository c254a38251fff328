// The app's merged androidx.lifecycle.b_2: a Runnable the SDK posts to deliver an action list (kind 2) or a tip (kind 3).
package androidx.lifecycle;

import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;

import java.util.List;

public final class b_2 implements Runnable {
    public final int kind;
    public final IAliveDetectedListener listener;
    public final Object payload;

    public b_2(int kind, IAliveDetectedListener listener, Object payload) {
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
