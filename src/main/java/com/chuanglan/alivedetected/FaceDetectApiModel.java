/*
 * Sends one face image to the remote image-verification endpoint. uploadImage turns a bitmap into
 * JPEG bytes, gzips them, AES-encrypts them with a fresh random key and IV, and Base64-encodes the
 * result. It posts that with the app key and the session's auth token. The same random string also
 * goes into the request headers. The reply comes back through an UploadImageListener, which writes
 * the outcome into the KVPair the caller passed in.
 */
package com.chuanglan.alivedetected;

import android.graphics.Bitmap;
import android.util.Base64;

import config.DetectConfig;
import com.chuanglan.sdk.net.NetClient;
import com.chuanglan.sdk.net.NetConfig;
import com.chuanglan.sdk.tools.KVPair;
import com.chuanglan.sdk.utils.DataProcessUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸检测
 * 请勿在回调耗时处理任务
 *
 */
public class FaceDetectApiModel {

    /**
     * Lazily built singleton, kept volatile so the double-checked locking in getInstance hands
     * other threads a fully built object.
     */
    public volatile static FaceDetectApiModel instance;

    private FaceDetectApiModel() {

    }

    public static FaceDetectApiModel getInstance() {
        if (instance == null) {
            synchronized (FaceDetectApiModel.class) {
                if (instance == null) {
                    instance = new FaceDetectApiModel();
                }
            }
        }

        return instance;
    }

    /**
     * 上传人脸
     */
    public static void uploadImage(FaceDetectApiModel faceDetectApiModel, Bitmap bitmap, KVPair data) {

        // The first 16 characters become the AES key and the rest the IV, so the generated id must
        // hold at least 16 characters or substring throws.
        String tempKey = RandomIdGenerator.generateRandomId();
        String key = tempKey.substring(0, 16);
        String iv = tempKey.substring(16);

        byte[] bytes = null;
        ByteArrayOutputStream stream = null;

        try {
            if (bitmap != null) {
                stream = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG at full quality. When bitmap is null, no stream is
                // opened and bytes stays null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                bytes = stream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Gzip comes first, then encryption, then Base64, so reading the image back means
        // Base64-decoding, decrypting with the same key and IV, then gunzipping.
        byte[] compressedBytes = DataProcessUtils.compressForGzip(bytes);
        byte[] encryptedData = DataProcessUtils.aesEncrypt(compressedBytes, key, iv);
        String imageBase64 = Base64.encodeToString(encryptedData, Base64.DEFAULT);

        Map<String, Object> imgMap = new HashMap<>();
        imgMap.put("image", imageBase64);
        imgMap.put("image_type", "BASE64");
        imgMap.put("face_field", "quality");

        List<Map<String, Object>> formList = new ArrayList<>();
        formList.add(imgMap);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_key", AliveDetectorApplication.getAppId());
        DetectConfig session = DetectManager.getInstance().config;

        // With no active config the token falls back to an empty string instead of throwing.
        String authToken = session != null ? session.authToken : "";
        paramsMap.put("auth_token", authToken);
        paramsMap.put("platform_type", 2);
        paramsMap.put("images", formList);

        NetClient client = new NetClient("https://api.face-service.example/identity_auth/faceAlive/v3/imageVerify");

        NetConfig config = new NetConfig();
        config.setConnectTimeout(10000);
        config.setReadTimeout(10000);

        // The headers are built from the whole random id that yielded the key and IV above.
        Map<String, Object> headerMap = RequestMapFactory.buildHeaders(tempKey);

        // Both timeouts are 10 seconds. The listener stores success or failure into data instead
        // of returning a value.
        client.post(paramsMap, headerMap, config, new UploadImageListener(data));
    }
}
