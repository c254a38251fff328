package com.eldatix.jinxu;

import android.content.Context;

import com.chuanglan.sdk.CLBaseManager;

/** Initializes the liveness SDK once per app id before a face verification starts. */
public final class ChuanglanFaceInitializer {
  public static final ChuanglanFaceInitializer INSTANCE = new ChuanglanFaceInitializer();

  private String initializedAppId;

  private ChuanglanFaceInitializer() {
  }

  /** Returns false for a blank app id (not configured); otherwise initializes the SDK if the app id is new. */
  public synchronized boolean ensureInit(Context context, String appId) {
    if (appId == null || appId.trim().isEmpty()) {
      return false;
    }
    if (!appId.equals(initializedAppId)) {
      CLBaseManager.init(context, appId);
      initializedAppId = appId;
    }
    return true;
  }
}
