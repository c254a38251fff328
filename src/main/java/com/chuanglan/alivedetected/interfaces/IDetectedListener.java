/*
 * Receives either a success string or a failure with an int code and a message.
 */
package com.chuanglan.alivedetected.interfaces;

public interface IDetectedListener {
    void onSuccess(String json);

    void onFailed(int code, String message);
}
