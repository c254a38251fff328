package com.chuanglan.alivedetected;

/** Told by a recorder of each recorded second and of the finished file. */
public interface RecordCallback {
    void onRecordProgress(int elapsed);

    void onVideoReady(String path);
}
