/*
 * Background job that turns a recorded video file into an encrypted upload payload. command reads
 * the whole file, gzips it, AES-encrypts it with a key and IV cut from one random id, and
 * base64-encodes it. It then stores JSON holding that text and the id in the KVPair with code 200,
 * or the error with 500, and asks the presenter to delete the recording. complete either hands the
 * JSON to uploadVideo or reports the error.
 */
package com.chuanglan.alivedetected;

import android.util.Base64;

import com.chuanglan.sdk.async.AsyncPool;
import com.chuanglan.sdk.tools.KVPair;
import com.chuanglan.sdk.utils.DataProcessUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VideoBase64Command extends AsyncPool.AsyncCommand {

    public final VideoDetectApiModel apiModel;
    public final String videoPath;
    public final DetectActionStarter callbackHolder;

    public VideoBase64Command(VideoDetectApiModel apiModel, String videoPath, DetectActionStarter callbackHolder) {
        super("onlineVideoAliveDetectToBase64");
        this.apiModel = apiModel;
        this.videoPath = videoPath;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void command(KVPair kvPair) {
        // One random id supplies both secrets and must be at least 16 characters long. For
        // example, a 32-character id gives a 16-character key and a 16-character IV. The full id
        // travels with the payload as randoms.
        String random = RandomIdGenerator.generateRandomId();
        String aesKey = random.substring(0, 16);
        String iv = random.substring(16);
        try (InputStream inputStream = new FileInputStream(videoPath)) {
            // The whole file is buffered in memory in 8 KB reads, and base64 then adds about a
            // third to the encrypted size.
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            String base64Video = Base64.encodeToString(
                DataProcessUtils.aesEncrypt(DataProcessUtils.compressForGzip(os.toByteArray()), aesKey, iv),

                Base64.DEFAULT
            );
            Map<String, String> map = new HashMap<>();
            map.put("base64", base64Video);
            map.put("randoms", random);
            // complete only checks whether the code is 200; any other value is reported as an
            // error.
            kvPair.setValue(200, new JSONObject(map).toString());
        } catch (IOException e) {
            e.printStackTrace();
            kvPair.setValue(500, e.toString());
        }
        // Runs after either outcome, so the recording is deleted even when reading failed.
        BasePresenter presenter = callbackHolder.holder.presenter;
        if (presenter != null) {
            ((ActionHandler) presenter).deleteOutputFile();
        }
    }


    @Override
    public void complete(long cost, KVPair kvPair) {
        // The key is unboxed here, so code == 200 compares values rather than Integer identities.
        Integer code = (Integer) kvPair.key;
        if (code == 200) {
            String videoBase64 = (String) kvPair.value;
            apiModel.uploadVideo("BASE64", videoBase64);
        } else {
            // The message is the IOException text stored by command, reported with code 500.
            ErrorReporter.reportError(String.valueOf(kvPair.key), (String) kvPair.value);
        }
    }

}
