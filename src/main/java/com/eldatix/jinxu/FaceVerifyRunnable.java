/*
 * Wraps one of four FaceVerifyListener steps for an activity as a Runnable so that it can run
 * later. Kinds 0 to 2 select ready, over-time and face-ready, and any other kind starts detection.
 */
package com.eldatix.jinxu;

/** Runs one of the face verification listener callbacks on the activity, selected by {@link #kind}. */
public final class FaceVerifyRunnable implements Runnable {
    public final int kind;
    public final FaceVerifyActivity activity;

    public FaceVerifyRunnable(FaceVerifyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                FaceVerifyListener.postReady(activity);
                return;
            case 1:
                FaceVerifyListener.postOverTime(activity);
                return;
            case 2:
                FaceVerifyListener.postFaceReady(activity);
                return;
            default:
                FaceVerifyListener.postStartDetect(activity);
                return;
        }
    }
}
