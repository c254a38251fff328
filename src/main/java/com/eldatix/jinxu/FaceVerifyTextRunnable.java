/*
 * Wraps a FaceVerifyListener step that carries text as a Runnable. Kind 0 posts the text as a
 * state tip, and any other kind passes it to postPassed.
 */
package com.eldatix.jinxu;

/** Runs a face verification callback that carries a text, selected by {@link #kind}. */
public final class FaceVerifyTextRunnable implements Runnable {
    public final int kind;
    public final FaceVerifyActivity activity;
    public final String text;

    public FaceVerifyTextRunnable(FaceVerifyActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        // The text is passed on unchanged, including null, to whichever step runs.
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                FaceVerifyListener.postStateTip(activity, text);
                return;
            default:
                FaceVerifyListener.postPassed(activity, text);
                return;
        }
    }
}
