/*
 * Handles the reply to the random-action request. On a success code it stores the session id in
 * shared preferences and parses the action list through RandomActionApiModel. It then posts the
 * current step count and calls the starter with the action count. Every failure path clears
 * DetectFlags.passed and reports an error.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.tools.SpTool;

import events.ActionCountMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 随机动作结果监听
 *
 */
class RandomActionListener implements NetListener {

    public final RandomActionApiModel model;
    public final DetectActionStarter callback;

    public RandomActionListener(RandomActionApiModel model, DetectActionStarter callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String call) {
        // Network failures report NETWORK_EXCEPTION, not the transport code passed in.
        DetectFlags.passed.set(false);

        LogTool.e("RandomActionApiModel<TAG->", "onFailure():call=" + call);

        ErrorCode errorCode = ErrorCode.NETWORK_EXCEPTION;
        int errCode = errorCode.getCode();
        String errMsg = errorCode.getMessage();
        ErrorReporter.reportError(String.valueOf(errCode), errMsg);
    }

    @Override
    public final void onSuccess(String json) {
        LogTool.v("RandomActionApiModel<TAG->", "getRandomVerifyCode() -> json: " + json);

        try {
            JSONObject root = new JSONObject(json);

            String code = root.optString("code");
            String msg = root.optString("message");

            if ("000000".equals(code)) {
                JSONObject result = root.getJSONObject("data");

                String sessionId = result.optString("session_id");
                // The session id is saved before the actions are parsed, so it is kept even if
                // parsing later throws.
                SpTool.putString(AliveDetectorApplication.appContext, "alive_detected_session_id", sessionId);

                JSONArray verifyCodeList = result.optJSONArray("actions");

                // Must run before onProgress, which reads the actionCount this call sets. A
                // missing actions array leaves the count from an earlier run.
                RandomActionApiModel.parseActions(model, verifyCodeList);

                // The step count comes from DetectFlags, not from the list just parsed.
                int currentStep = DetectFlags.actionCount.get();
                IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;

                if (listener != null) {
                    MainHandler.post(new ActionCountMessage(listener, currentStep, 2));
                }

                callback.onProgress(model.actionCount);
            } else {
                DetectFlags.passed.set(false);
                ErrorReporter.reportError(code, msg);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by parseActions or the callback, is reported as
            // a parse error.
            LogTool.e("RandomActionApiModel<TAG->", "getRandomActions() -> Exception: " + e.toString());
            DetectFlags.passed.set(false);

            ErrorCode errorCode = ErrorCode.RESPONSE_DATA_PARSE_ERROR;
            int errCode = errorCode.getCode();
            String errMsg = errorCode.getMessage();
            ErrorReporter.reportError(String.valueOf(errCode), errMsg);
        }
    }
}
