/*
 * Handles the reply to the video verification request. A network failure posts a stage-3 event to
 * the alive-detection listener and reports a network error. A reply posts the same event and a
 * "detection complete" message, then parses the JSON: code 000000 passes the data field as a token
 * to onPassed, and any other code is mapped to a localized message and reported through
 * ErrorReporter. Listeners are read from the DetectManager singleton at each use rather than held
 * here.
 */
package com.chuanglan.alivedetected;

import android.content.Context;

import androidx.lifecycle.ListenerEventRunnable;

import com.eldatix.tongpin.R;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.LogTool;

import org.json.JSONObject;

class VerifyResponseListener implements NetListener {



    @Override
    public void onFailure(int responseCode, String call) {
        LogTool.e("VideoDetectApiModel<TAG->", "onFailure():call=" + call);
        IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
        if (listener != null) {
            // The listener is posted to the main thread rather than called here, so it does not
            // run on the thread that delivers the network result.
            MainHandler.post(new DetectEventRunnable(listener ,3));
        }
        ErrorCode errorCode = ErrorCode.NETWORK_EXCEPTION;
        // 失败通知
        ErrorReporter.reportError(String.valueOf(errorCode.getCode()), errorCode.getMessage());
    }

    @Override
    public void onSuccess(String json) {

        LogTool.v("VideoDetectApiModel<TAG->", "uploadVideoBase64() -> json: " + json);
        IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
        if (listener != null) {
            MainHandler.post(new DetectEventRunnable(listener ,3));
        }
        // This is read again rather than reused, so a listener cleared between the two posts
        // misses only the second event.
        IAliveDetectedListener detectedListener = DetectManager.getInstance().aliveDetectedListener;
        if (detectedListener != null) {
            MainHandler.post(new ListenerEventRunnable(3,detectedListener, "检测完成"));
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String errorCode = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            // optString returns an empty string for a missing code, which fails this check and
            // falls to the default branch below.
            if ("000000".equals(errorCode)) {
                String token = jsonObject.optString("data");
                IAliveDetectedListener detectedListener2 = DetectManager.getInstance().aliveDetectedListener;
                if (detectedListener2 != null) {
                    // onPassed is called directly rather than through MainHandler, so it runs on
                    // whatever thread delivers this response.
                    detectedListener2.onPassed (token);
                }
            } else {
                Context ctx = AliveDetectorApplication.appContext;
                // errorCode is never null here, so the switch cannot throw. Each known server code
                // maps to its own string resource, and any other code, including an empty one,
                // gets the generic network-error text. The server's message is replaced in every
                // branch.
                switch (errorCode) {
                    case "000318":
                        message = ctx.getString(R.string.sdk_alive_detect_no_money);
                        break;
                    case "216434":
                        message = ctx.getString(R.string.sdk_alive_detect_not_match);
                        break;
                    case "216507":
                        message = ctx.getString(R.string.sdk_alive_detect_multiple_faces);
                        break;
                    case "216501":
                        message = ctx.getString(R.string.sdk_alive_detect_not_face);
                        break;
                    case "216908":
                        message = ctx.getString(R.string.sdk_alive_detect_face_blur);
                        break;
                    default:
                        message = ctx.getString(R.string.sdk_alive_detect_network_error);
                        break;
                }
                ErrorReporter.reportError(errorCode, message);
            }
        } catch (Exception e) {
            // Malformed JSON lands here and is reported as a parse error. Any other exception
            // inside the block is reported the same way, including one from onPassed or a null
            // appContext.
            LogTool.e("VideoDetectApiModel<TAG->", "Exception: " + e.toString());
            ErrorCode errorCode = ErrorCode.RESPONSE_DATA_PARSE_ERROR;
            ErrorReporter.reportError(String.valueOf(errorCode.getCode()), errorCode.getMessage());
        }
    }

}
