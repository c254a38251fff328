package com.chuanglan.alivedetected;

/** A recorder of the action video. */
public interface ActionHandler {
    void start(int seconds);

    void stop();

    void release();

    void onPreviewFrame(byte[] data);

    void deleteOutputFile();
}
