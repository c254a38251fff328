package com.eldatix.jinxu;

/** Runs one of the face verification listener callbacks on the activity, selected by {@link #kind}. */
public final class FaceVerifyRunnable implements Runnable {
    public final int kind;
    public final FaceVerifyActivity activity;

    /**
     * The kind is passed last but stored first. It alone decides which listener callback run()
     * posts for this activity.
     */
    public FaceVerifyRunnable(FaceVerifyActivity faceVerifyActivity, int i) {
        this.kind = i;
        this.activity = faceVerifyActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        FaceVerifyActivity faceVerifyActivity = this.activity;
        // Kinds 0, 1 and 2 map to ready, overtime and face-ready. Every other value, including
        // negatives, posts start-detect, so an out-of-range kind is never rejected.
        switch (i) {
            case 0:
                FaceVerifyListener.postReady(faceVerifyActivity);
                return;
            case 1:
                FaceVerifyListener.postOverTime(faceVerifyActivity);
                return;
            case 2:
                FaceVerifyListener.postFaceReady(faceVerifyActivity);
                return;
            default:
                FaceVerifyListener.postStartDetect(faceVerifyActivity);
                return;
        }
    }
}
