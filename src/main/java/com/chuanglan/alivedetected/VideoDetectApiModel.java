/*
 * Singleton that sends a prepared video to the remote verification endpoint. uploadVideo notifies
 * the alive-detection listener, stops the camera preview, and unpacks the base64 text and randoms
 * from the JSON that VideoBase64Command builds. It then adds the auth token from DetectConfig and
 * the stored session id, and posts the request asynchronously with 30-second timeouts.
 * VerifyResponseListener handles the reply.
 */
package com.chuanglan.alivedetected;

import androidx.lifecycle.ListenerEventRunnable;

import config.DetectConfig;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.net.NetClient;
import com.chuanglan.sdk.net.NetConfig;
import com.chuanglan.sdk.tools.SpTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetectApiModel {


    public static volatile VideoDetectApiModel instance;
    private VideoDetectApiModel() {
    }

    public static VideoDetectApiModel getInstance() {
        if (instance == null) {
            synchronized (VideoDetectApiModel.class) {
                if (instance == null) {
                    instance = new VideoDetectApiModel();
                }
            }
        }
        return instance;
    }



    /**
     * 上传录制视频
     *
     * @param videoType 视频格式
     * @param video     包含视频Base64字符串与randoms的JSON字符串
     */
    public void uploadVideo(String videoType, String video) {
        // Stays empty if the JSON cannot be parsed, so the headers are then built from an empty
        // string.
        String randoms = "";
        IAliveDetectedListener detectedListener1 = DetectManager.getInstance().aliveDetectedListener;
        if (detectedListener1 != null) {
            MainHandler.post(new ListenerEventRunnable(3,detectedListener1, "检测中..."));
        }
        // The preview stops before the payload is parsed, so it stops even when the upload later
        // carries no video.
        CameraManager.getInstance().stopPreview();
        IAliveDetectedListener detectedListener = DetectManager.getInstance().aliveDetectedListener;
        if (detectedListener != null) {
            MainHandler.post(new DetectEventRunnable(detectedListener ,0));
        }
        try {
            JSONObject jsonObject = new JSONObject(video);
            video = jsonObject.optString("base64");
            randoms = jsonObject.optString("randoms");
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the request is still sent, with an empty video field.
            video = "";
        }
        DetectConfig session = DetectManager.getInstance().config;
        // A missing config sends an empty auth_token rather than aborting the upload.
        String token = session != null ? session.authToken : "";
        // Falls back to an empty session id when none has been stored under this key.
        String sessionId = SpTool.getString(AliveDetectorApplication.appContext, "alive_detected_session_id", "");
        HashMap videoParam = RequestMapFactory.newSizedMap(6);
        videoParam.put("app_key", AliveDetectorApplication.getAppId());
        videoParam.put("auth_token", token);
        videoParam.put("platform_type", 2);
        videoParam.put("video_type", videoType);
        videoParam.put("session_id", sessionId);
        videoParam.put("video", video);
        NetConfig config = new NetConfig();
        config.setAsynchronousRequest(true);
        config.setConnectTimeout(30000);
        config.setReadTimeout(30000);
        // randoms goes into the request headers through buildHeaders, not into the body.
        Map<String, Object> aesKeys = RequestMapFactory.buildHeaders(randoms);
        // Each request gets its own VerifyResponseListener, which looks up the current listeners
        // in DetectManager only when the reply arrives.
        new NetClient("https://api.vendor.example/identity_auth/faceAlive/v3/videoVerify").post(videoParam, aesKeys, config, new VerifyResponseListener());
    }


}
