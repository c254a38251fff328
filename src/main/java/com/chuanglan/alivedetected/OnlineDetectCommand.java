/*
 * Checks one camera preview frame online and turns the server's face analysis into a user tip.
 * command converts the NV21 frame into a rotated bitmap and hands it to
 * FaceDetectApiModel.uploadImage, and the shared KVPair receives the result. complete then reads
 * that pair and walks a chain of quality checks. It posts a tip, a face-state change or a pass
 * event to the detection listener. A passing frame sets DetectFlags.passed, stops the timeout
 * timer and runs the FramePassedTask.
 */
package com.chuanglan.alivedetected;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.eldatix.jinxu.FaceStateRunnable;
import com.eldatix.tongpin.R;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.AsyncPool;
import com.chuanglan.sdk.async.MainHandler;
import com.chuanglan.sdk.tools.KVPair;
import com.chuanglan.sdk.tools.LogTool;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线检测任务
 *
 */
class OnlineDetectCommand extends AsyncPool.AsyncCommand {

    public final FaceDetectApiModel faceModel;

    /**
     * Raw preview bytes, read as NV21 at the CameraManager preview size.
     */
    public final byte[] imageData;

    public final FramePassedTask callback;

    /**
     * One frame check: a preview frame, the model used for the upload, and a callback whose
     * execute() a passing frame calls.
     */
    public OnlineDetectCommand(FaceDetectApiModel faceModel, byte[] imageData, FramePassedTask callback) {
        super("onlineImageAliveDetectRequest");
        this.faceModel = faceModel;
        this.imageData = imageData;
        this.callback = callback;
    }

    @Override
    public final void command(KVPair data) {
        try {
            // The preview size is read at run time, so it must still describe this frame's
            // dimensions when the command runs.
            Camera.Size previewSize = CameraManager.getInstance().previewSize;
            YuvImage image = new YuvImage(this.imageData, ImageFormat.NV21, previewSize.width, previewSize.height, null);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The full frame is compressed to JPEG at quality 80, then decoded back into a Bitmap
            // so it can be rotated.
            image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 80, bos);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
            bos.close();

            Matrix matrix = new Matrix();
            // Rotates by 270 degrees with filtering, so a 640x480 frame becomes a 480x640 bitmap
            // before upload.
            matrix.postRotate(270);
            Bitmap rotatedBitMap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // Any exception during conversion or upload setup is stored as key 600 with its
            // message, which complete turns into the preview-failure tip.
            FaceDetectApiModel.uploadImage(faceModel, rotatedBitMap, data);
        } catch (Exception e) {
            data.setValue(600, e.getMessage());
        }
    }

    /**
     * Clears the picDetecting flag first, so a new frame can be sent whatever the outcome. Key 200
     * carries the server reply, 600 a local conversion failure, and any other key a network
     * failure. Every path ends by posting a tip to the listener.
     */
    @Override
    public final void complete(long useTime, KVPair data) {
        DetectFlags.picDetecting.set(false);

        String tipMessage;

        // The key is cast to Integer, so every writer of data must store an int key.
        if ((Integer) data.key == 200) {
            String response = (String) data.value;
            String startMsg = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_start);

            String code;
            String message;

            try {
                JSONObject root = new JSONObject(response);

                code = root.optString("code");
                message = root.getString("message");

                // tipMessage starts as the start tip, and each branch below overwrites it with the
                // tip for the first check that decides the frame.
                if ("000000".equals(code)) {
                    tipMessage = startMsg;

                    // getJSONObject and getJSONArray throw when a field is missing, and
                    // getJSONObject(0) throws on an empty face_list, so each of these cases ends
                    // in the parse-failure tip below.
                    JSONObject jsonData = root.getJSONObject("data");
                    JSONArray faceList = jsonData.getJSONArray("face_list");
                    //获取第0个数据
                    JSONObject data_0 = faceList.getJSONObject(0);

                    //下面主要是质量信息 quality
                    JSONObject quality_object = data_0.getJSONObject("quality");
                    double completeness = quality_object.getDouble("completeness");
                    double illumination = quality_object.getDouble("illumination");
                    double blur = quality_object.getDouble("blur");
                    //下面是quality中的occlusion
                    JSONObject occlusion_object = quality_object.getJSONObject("occlusion");
                    // optDouble yields NaN for a missing occlusion entry. NaN fails every
                    // comparison, so a missing part never triggers the occlusion tip.
                    double rightEye = occlusion_object.optDouble("right_eye");
                    double leftEye = occlusion_object.optDouble("left_eye");
                    double nose = occlusion_object.optDouble("nose");
                    double mouth = occlusion_object.optDouble("mouth");
                    double leftCheek = occlusion_object.optDouble("left_cheek");
                    double chinContour = occlusion_object.optDouble("chin_contour");
                    double rightCheek = occlusion_object.optDouble("right_cheek");
                    //下面是location形容人脸的位置和大小，通过该参数可以控制人脸是否在拍照区域内
                    JSONObject location_object = data_0.getJSONObject("location");
                    double faceWidth = location_object.getDouble("width");
                    double faceHeight = location_object.getDouble("height");
                    //下面是angle控制角度的信息，人脸旋转角
                    JSONObject angle_object = data_0.getJSONObject("angle");
                    double yaw = angle_object.getDouble("yaw");
                    double pitch = angle_object.getDouble("pitch");
                    double roll = angle_object.getDouble("roll");
                    Camera.Size previewSize = CameraManager.getInstance().previewSize;

                    // With zero completeness on a 640x480 preview, a face at least 128 wide and 96
                    // high gets the face tip. A face under either bound, such as 100 wide, gets
                    // the start tip and a face-state false event.
                    if (completeness == 0) {
                        if (!(faceWidth < previewSize.width / 5F) && !(faceHeight < previewSize.height / 5F)) {
                            tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_face);
                        } else {
                            tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_start);

                            IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
                            if (listener != null) {
                                MainHandler.post(new FaceStateRunnable(listener, 1, false));
                            }
                        }
                    } else {
                        // Any nonzero completeness is reported as a face present before the
                        // remaining checks run.
                        IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
                        if (listener != null) {
                            MainHandler.post(new FaceStateRunnable(listener, 1, true));
                        }

                        // The distance tip applies only when both sides are under half the
                        // preview. On 640x480 a 300x200 face is too far, while a 330x200 face
                        // moves on to the angle check.
                        if (!(faceWidth >= previewSize.width / 2F) && !(faceHeight >= previewSize.height / 2F)) {
                            tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_distance);
                        } else {
                            // Yaw, pitch or roll beyond 20 in magnitude is handled like a lost
                            // face: start tip and face-state false.
                            if (Math.abs(yaw) > 20 || Math.abs(pitch) > 20 || Math.abs(roll) > 20) {
                                tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_start);

                                listener = DetectManager.getInstance().aliveDetectedListener;
                                if (listener != null) {
                                    MainHandler.post(new FaceStateRunnable(listener, 1, false));
                                }
                            } else {
                                // The remaining checks run in order and the first failure wins.
                                // They test illumination at or below 40, then blur at or above
                                // 0.7, then any occlusion over its part's limit: eyes 0.6, nose
                                // and mouth 0.7, cheeks and chin 0.5.
                                if (illumination <= 40) {
                                    tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_illumination);
                                } else if (blur >= 0.7) {
                                    tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_blur);
                                } else if (leftEye > 0.6 || rightEye > 0.6 || nose > 0.7 || mouth > 0.7 || leftCheek > 0.5 || rightCheek > 0.5 || chinContour > 0.5) {
                                    tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_occlusion);
                                } else {
                                    tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_ok);
                                    // passed is set before the timer stops, so a timeout tick that
                                    // reads the flag after this point skips the timeout event.
                                    DetectFlags.passed.set(true);
                                    TimeoutDetectApiModel.getInstance()
                                            .stopTimer();

                                    listener = DetectManager.getInstance().aliveDetectedListener;
                                    if (listener != null) {
                                        MainHandler.post(new DetectEventRunnable(listener, 4));
                                    }

                                    // Reached only when every quality check above has passed.
                                    callback.execute();
                                }
                            }
                        }
                    }
                } else if ("222202".equals(code)) {
                    // Code 222202 is treated like a missing face, not an error: start tip,
                    // face-state false, and nothing reported.
                    tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_start);

                    IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
                    if (listener != null) {
                        MainHandler.post(new FaceStateRunnable(listener, 1, false));
                    }
                } else {
                    // Any other code shows the server's own message to the user and reports that
                    // code.
                    tipMessage = message;
                    ErrorReporter.reportError(code, message);
                }
            } catch (JSONException e) {
                LogTool.e("FaceDetectApiModel<TAG->", "Exception: " + e.toString());
                // A malformed reply shows the parse-failure tip and reports
                // RESPONSE_DATA_PARSE_ERROR instead of any server code.
                tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_tip_parse_fail);
                ErrorCode errorCode = ErrorCode.RESPONSE_DATA_PARSE_ERROR;
                int errCode = errorCode.getCode();
                String errMsg = errorCode.getMessage();
                ErrorReporter.reportError(String.valueOf(errCode), errMsg);
            }
        } else if ((Integer) data.key == 600) {
            tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_preview_fail);
        } else {
            tipMessage = AliveDetectorApplication.appContext.getString(R.string.sdk_alive_detect_network_failed);
        }

        LogTool.d("FaceDetectApiModel<TAG->", "用时：" + useTime + "毫秒");

        IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;
        if (listener != null) {
            // The tip is posted on every path, including a pass, as event type 3 on the main
            // thread.
            MainHandler.post(new androidx.lifecycle.ListenerEventRunnable(3, listener, tipMessage));
        }
    }
}
