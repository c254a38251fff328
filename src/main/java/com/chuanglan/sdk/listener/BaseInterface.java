package com.chuanglan.sdk.listener;

import android.content.Context;

/** A module that receives the context and app id at init. */
public interface BaseInterface {
    void setContext(Context context, String appId);
}
