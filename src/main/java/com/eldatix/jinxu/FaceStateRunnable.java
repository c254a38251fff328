package com.eldatix.jinxu;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;

/** Delivers a face state change either to the activity or to a detection listener, selected by {@link #kind}. */
public final class FaceStateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean faceState;

    /**
     * The target's type must match the kind. Kind 0 expects a FaceVerifyActivity, and any other
     * kind expects an IAliveDetectedListener.
     */
    public FaceStateRunnable(Object target, int kind, boolean faceState) {
        this.kind = kind;
        this.target = target;
        this.faceState = faceState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target without checking, so a target that does not match its kind throws
        // ClassCastException when run() executes.
        switch (kind) {
            case 0:
                FaceVerifyListener.postFaceState((FaceVerifyActivity) target, faceState);
                return;
            default:
                ((IAliveDetectedListener) target).onFaceStateChanged(faceState);
                return;
        }
    }
}
