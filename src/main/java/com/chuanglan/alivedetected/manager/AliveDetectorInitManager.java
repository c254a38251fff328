/*
 * Takes the application context and app id handed over through BaseInterface.setContext. It keeps
 * both in AliveDetectorApplication's static fields and writes the app id through SpTool under the
 * key alive_detected_app_id.
 */
package com.chuanglan.alivedetected.manager;

import android.content.Context;

import com.chuanglan.alivedetected.AliveDetectorApplication;
import com.chuanglan.sdk.listener.BaseInterface;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.tools.SpTool;

public class AliveDetectorInitManager implements BaseInterface {


    @Override
    public void setContext(Context context, String appId) {
        LogTool.d("PROCESS_LOGTAG<TAG->", "AliveDetectorInitManager setContext ");
        LogTool.d("AliveDetectedApplication<TAG->", "AliveDetectorApplication init() -> context:" + context + ",appId:" + appId);
        AliveDetectorApplication.appContext = context;
        AliveDetectorApplication.defaultAppId = appId;
        SpTool.putString(context, "alive_detected_app_id", appId);
    }


}
