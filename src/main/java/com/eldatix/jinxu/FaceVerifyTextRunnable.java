package com.eldatix.jinxu;

/** Runs a face verification callback that carries a text, selected by {@link #kind}. */
public final class FaceVerifyTextRunnable implements Runnable {
    public final int kind;
    public final FaceVerifyActivity activity;
    public final String text;

    /**
     * The text comes before the kind in this argument list. It is handed through unchanged,
     * including when it is null.
     */
    public FaceVerifyTextRunnable(FaceVerifyActivity faceVerifyActivity, String str, int i) {
        this.kind = i;
        this.activity = faceVerifyActivity;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        String str = this.text;
        FaceVerifyActivity faceVerifyActivity = this.activity;
        // Kind 0 shows the text as a state tip. Every other kind posts it as the passed result.
        switch (i) {
            case 0:
                FaceVerifyListener.postStateTip(faceVerifyActivity, str);
                return;
            default:
                FaceVerifyListener.postPassed(faceVerifyActivity, str);
                return;
        }
    }
}
