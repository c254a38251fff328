/*
 * Sends ID card images for OCR, either one side or both sides at once. Each request registers the
 * caller's listener on DetectManager and asks DetectorFactory whether to proceed. Each image is
 * then gzipped, AES-encrypted and Base64-encoded with a key and IV cut from a fresh random id. The
 * request is posted asynchronously with headers that carry that id in encrypted form.
 * FrontOcrListener or DoubleSideOcrListener receives the response and reports through
 * DetectManager to the stored listener.
 */
package com.chuanglan.alivedetected;

import android.util.Base64;

import com.chuanglan.alivedetected.interfaces.IDetectedListener;
import com.chuanglan.sdk.net.NetClient;
import com.chuanglan.sdk.net.NetConfig;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.utils.DataProcessUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证图片识别认证模块API
 * 支持身份证正反面拍照，识别认证
 */
public class IdCardOcrModel implements ReservedInterfaceU {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile IdCardOcrModel instance;

    private IdCardOcrModel() {
    }

    /**
     * 单例实现
     */
    public static IdCardOcrModel getInstance() {
        if (instance == null) {
            synchronized (IdCardOcrModel.class) {
                if (instance == null) {
                    instance = new IdCardOcrModel();
                }
            }
        }
        return instance;
    }

    /**
     * 身份证识别接口
     */
    public final void requestFrontOcr(String token, String side, byte[] image,
                                      IDetectedListener listener) {
        // 保存回调监听者
        DetectManager detectManager = DetectManager.getInstance();
        // A null listener is only logged; it is still stored, replacing any earlier listener.
        if (listener == null) {
            LogTool.e("UserConfigManager<TAG->",
                    "mIdCardDetectedListener is null, please set IDetectedListener before call IdCardApi!");
        }
        detectManager.detectedListener = listener;

        // When createDetector(2) returns false, the method returns without sending anything.
        if (DetectorFactory.createDetector(2)) {
            // 生成随机 UUID
            String uuid = RandomIdGenerator.generateRandomId();

            // 给uuid进行截取生成aes加密的key和iv
            String key = uuid.substring(0, 16);
            String iv = uuid.substring(16);

            //压缩 GZIP 图片数据
            byte[] zipByte = DataProcessUtils.compressForGzip(image);
            // aes加密
            byte[] aesByte = DataProcessUtils.aesEncrypt(zipByte, key, iv);
            // base64编码
            String frontBase64 = Base64.encodeToString(aesByte, Base64.DEFAULT);

            //请求身份证OCR识别
            Map<String, Object> params = RequestMapFactory.newSizedMap(6);
            params.put("platform_type", 2);
            params.put("app_key", AliveDetectorApplication.getAppId());
            params.put("auth_token", token);
            params.put("image_type", "BASE64");
            params.put("image", frontBase64);
            params.put("side", side);

            // The same uuid that produced the key and IV goes, encrypted, into the Data-Key
            // header.
            Map<String, Object> headMap = RequestMapFactory.buildHeaders(uuid);

            NetConfig netConfig = new NetConfig();
            netConfig.setAsynchronousRequest(true);
            // Connect and read timeouts are both 30 seconds.
            netConfig.setConnectTimeout(30 * 1000);
            netConfig.setReadTimeout(30 * 1000);
            NetClient netClient = new NetClient("https://wsapi.253.com/identity_auth/ocr/new/idCard/v3");
            // The side value goes both into the request and into the listener, where only "front"
            // triggers decryption of the response.
            netClient.post(params, headMap, netConfig,
                    new FrontOcrListener(this, side));
        }
    }

    /**
     * 身份证两面识别接口
     */
    public final void requestDoubleSideOcr(String token, byte[] front, byte[] back,
                                           IDetectedListener listener) {
        // 保存回调监听者
        DetectManager detectManager = DetectManager.getInstance();
        if (listener == null) {
            LogTool.e("UserConfigManager<TAG->",
                    "mIdCardDetectedListener is null, please set IDetectedListener before call IdCardApi!");
        }
        detectManager.detectedListener = listener;

        if (DetectorFactory.createDetector(2)) {
            // 生成随机 UUID
            String uuid = RandomIdGenerator.generateRandomId();

            // 给uuid进行截取生成aes加密的key和iv
            String key = uuid.substring(0, 16);
            String iv = uuid.substring(16);

            //压缩 GZIP 图片数据
            byte[] frontZip = DataProcessUtils.compressForGzip(front);
            // aes加密
            byte[] frontAes = DataProcessUtils.aesEncrypt(frontZip, key, iv);
            // base64编码
            String frontBase64 = Base64.encodeToString(frontAes, Base64.DEFAULT);
            // The back image reuses the front image's key and IV, so both images share one
            // Data-Key header.
            byte[] backZip = DataProcessUtils.compressForGzip(back);
            byte[] backAes = DataProcessUtils.aesEncrypt(backZip, key, iv);
            String backBase64 = Base64.encodeToString(backAes, Base64.DEFAULT);

            //请求身份证OCR识别
            Map<String, Object> params = RequestMapFactory.newSizedMap(6);
            params.put("platform_type", 2);
            params.put("app_key", AliveDetectorApplication.getAppId());
            params.put("auth_token", token);
            params.put("image_type", "BASE64");
            params.put("front_image", frontBase64);
            params.put("back_image", backBase64);

            Map<String, Object> headMap = RequestMapFactory.buildHeaders(uuid);

            NetConfig netConfig = new NetConfig();
            netConfig.setAsynchronousRequest(true);
            netConfig.setConnectTimeout(30 * 1000);
            netConfig.setReadTimeout(30 * 1000);
            NetClient netClient = new NetClient("https://wsapi.253.com/identity_auth/ocr/new/idCard/doubleSide/v3");
            // The two-sided listener needs no side value.
            netClient.post(params, headMap, netConfig, new DoubleSideOcrListener(this));
        }
    }
}
