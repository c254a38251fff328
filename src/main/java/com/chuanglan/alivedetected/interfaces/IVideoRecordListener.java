package com.chuanglan.alivedetected.interfaces;

/** Set by an app that uploads the recorded video itself and reports the url to uploadListener. */
public interface IVideoRecordListener {
    void onComplete(String path, IVideoUploadListener uploadListener);
}
