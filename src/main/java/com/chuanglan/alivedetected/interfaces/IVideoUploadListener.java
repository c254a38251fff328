/*
 * Receives a video handling outcome: a string, or a code and a message.
 */
package com.chuanglan.alivedetected.interfaces;

public interface IVideoUploadListener {
    void onSuccess(String url);

    void onFailed(int code, String message);
}
