/*
 * Shows a camera preview surface, obtains camera permission, then starts the SDK's liveness run
 * with this activity, the token and a preview-size chooser. Binding needs both a started run and a
 * surface, which can appear in either order, so startDetect and surfaceCreated each bind the
 * holder once the other has happened. FaceVerifyListener turns SDK callbacks into tip updates and
 * calls finishWith, which returns an outcome at most once. The recorded video is copied into app
 * storage so the caller gets a path that stays valid.
 */
package com.eldatix.jinxu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.chuanglan.alivedetected.api.OnlineAliveDetectorApi;
import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.entity.SdkConfiguration;
import com.chuanglan.alivedetected.interfaces.IVideoUploadListener;
import com.eldatix.tongpin.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Runs one liveness check for the token in the "authToken" extra and returns success, videoPath and
 * sign (the verify token), or error.
 */
public class FaceVerifyActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;

    final FaceVerifyListener listener = new FaceVerifyListener(this);
    TextView tipView;
    String authToken;
    /**
     * Empty until onVideoRecorded copies a recording; finishWith sends whatever it holds on
     * success.
     */
    String videoPath = "";
    /**
     * Set on the UI thread by FaceVerifyListener.onActions and indexed by action number.
     */
    List<OnlineAliveBean> actions;
    private SurfaceHolder surfaceHolder;
    /**
     * Set once detection starts and never reset; it tells surfaceCreated to bind a new surface.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);
        tipView = findViewById(R.id.face_tip);
        authToken = getIntent().getStringExtra("authToken");
        ((SurfaceView) findViewById(R.id.face_surface)).getHolder().addCallback(this);
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startDetect();
        } else {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // A refusal is reported by the SDK's own camera check through onFailed.
            startDetect();
        }
    }

    private void startDetect() {
        OnlineAliveDetectorApi api = OnlineAliveDetectorApi.getInstance();
        // Set before start, so it is in place for the whole run.
        api.setIVideoRecordListener(this::onVideoRecorded);
        api.start(new SdkConfiguration.Builder()
                .setActivity(this)
                .setAuthToken(authToken)
                .setICameraConfig(FaceVerifyActivity::configureCamera)
                .build(), listener);
        started = true;
        // If the surface already exists, surfaceCreated ran before started was set and did not
        // bind it, so it is bound here.
        if (surfaceHolder != null) {
            api.bindSurfaceHolder(surfaceHolder);
        }
    }

    /** Uses the supported preview size closest to 640x480. */
    static Camera.Size configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Compares pixel areas against 307200, e.g. 640x480 differs by 0, 320x240 by 230400
            // and 1280x720 by 614400, so 640x480 wins; a tie keeps the earlier size.
            if (best == null || Math.abs(size.width * size.height - 640 * 480) < Math.abs(best.width * best.height - 640 * 480)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // Read back from the camera, so the size returned is the one actually set, or the current
        // size if no size was listed.
        return camera.getParameters().getPreviewSize();
    }

    /** Keeps a copy of the recording (the SDK deletes its own) and hands its path on for verification. */
    private void onVideoRecorded(String path, IVideoUploadListener uploadListener) {
        try {
            // The timestamp gives each recording its own file name in app-private storage.
            File kept = new File(getFilesDir(), "face_verify_" + System.currentTimeMillis() + ".mp4");
            Files.copy(new File(path).toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Set before onSuccess, so anything that runs from that call sees the copied path.
            videoPath = kept.getAbsolutePath();
            uploadListener.onSuccess(videoPath);
        } catch (Exception e) {
            // On failure the code is -1 and videoPath keeps its earlier value.
            uploadListener.onFailed(-1, e.toString());
        }
    }

    void finishWith(boolean success, String sign, String error) {
        // Drops a second outcome, e.g. a failure arriving after a pass has already finished the
        // activity.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("success", success);
        if (success) {
            data.putExtra("videoPath", videoPath);
            data.putExtra("sign", sign);
        } else {
            data.putExtra("error", error);
        }
        // RESULT_OK is used for both outcomes; the caller reads the success extra to tell them
        // apart.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (started) {
            OnlineAliveDetectorApi.getInstance().bindSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later startDetect does not bind a destroyed surface.
        surfaceHolder = null;
    }
}
