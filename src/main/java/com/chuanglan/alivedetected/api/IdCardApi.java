/*
 * Singleton front end for identity-card OCR. Each call passes the token, image bytes and listener
 * to the shared IdCardOcrModel and returns nothing, so results reach the caller only through the
 * listener.
 */
package com.chuanglan.alivedetected.api;

import com.chuanglan.alivedetected.DetectHandler;
import com.chuanglan.alivedetected.IdCardOcrModel;
import com.chuanglan.alivedetected.interfaces.IDetectedListener;

public class IdCardApi {

    private static volatile IdCardApi INSTANCE = null;

    private IdCardApi() {
    }

    /**
     * Double-checked locking: the volatile read lets later calls skip the lock, and the second
     * check stops two threads from both creating an instance.
     */
    public static IdCardApi getInstance() {
        if (INSTANCE == null) {
            synchronized (IdCardApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdCardApi();
                }
            }
        }
        return INSTANCE;
    }


    public void doubleSide(String token, byte[] front, byte[] back, IDetectedListener listener) {
        DetectHandler codeResultHandler = new DetectHandler();
        IdCardOcrModel.getInstance().requestDoubleSideOcr(token, front, back, listener);
    }

    /**
     * The side value reaches the model unchanged.
     */
    public void singleSide(String token, String side, byte[] imageData, IDetectedListener listener) {
        DetectHandler codeResultHandler = new DetectHandler();
        IdCardOcrModel.getInstance().requestFrontOcr(token, side, imageData, listener);
    }
}
