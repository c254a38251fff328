package com.chuanglan.sdk.net;

/** The outcome of one request: the reply body, or a status/local error code (1007) and message. */
public interface NetListener {
    void onSuccess(String response);

    void onFailure(int code, String msg);
}
