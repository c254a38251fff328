/*
 * Builds the path for a new recording: a VID_<timestamp>.mp4 file in the CameraSample folder of
 * the app's internal files directory, creating the folder if it is absent. It returns null when
 * external storage is not mounted or the folder cannot be made, and it does not create the file
 * itself.
 */
package com.chuanglan.alivedetected;

import android.content.Context;
import android.os.Environment;

import com.chuanglan.sdk.tools.LogTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    /**
     * 在私有目录下创建 CameraSample 目录，并返回 VID_yyyyMMdd_HHmmss.mp4 视频文件对象
     *
     * @return 文件对象
     */
    public static File createVideoFile(Context context) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        Context appCtx = context.getApplicationContext();

        // 在 /data/data/包名/files/CameraSample 下创建目录
        File sampleDir = new File(appCtx.getFilesDir(), "CameraSample");

        // 如果目录不存在，尝试创建它
        if (!sampleDir.exists() && !sampleDir.mkdirs()) {
            LogTool.d("CameraHelper<TAG->", "failed to create directory");
            return null;
        }
        // Create a media file name
        String nowDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // The name has one-second resolution, so two calls within the same second return the same
        // path.
        return new File(sampleDir.getPath() + File.separator + "VID_" + nowDate + ".mp4");
    }

}
