/*
 * Encodes camera preview frames to H.264 with MediaCodec and writes them into an MP4 file through
 * MediaMuxer. start configures the encoder and, if none exists, the output file and muxer.
 * onPreviewFrame converts each NV21 frame to NV12, rotates it 90°, feeds it to the encoder and
 * drains finished output into the muxer. The first output-format change adds the track, starts the
 * muxer and starts the timer. stop sets stopping, shuts down the encoder, muxer and timer, and
 * reports the file through callback.onVideoReady. The stopping flag is shared between the frame
 * thread and stop.
 */
package com.chuanglan.alivedetected;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.chuanglan.sdk.tools.LogTool;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import text.LogFormatter;

public class VideoDetector extends BasePresenter implements ActionHandler {
    
    public File outputFile;
    /**
     * Track index the muxer returns when the encoder's output format arrives; every sample write
     * uses it.
     */
    public int videoTrack;
    public MediaCodec encoder;
    public MediaMuxer muxer;

    public RecordCallback callback;
    public int interval;
    /**
     * Set by stop so that later frames are dropped, and cleared again by start.
     */
    public AtomicBoolean stopping;
    public int previewWidth;
    public int previewHeight;

    public VideoDetector(RecordCallback listener) {
        super(listener);
    }

    @Override
    public final void start(int interval) {
        this.interval = interval;
        stopping.set(false);
        int width = previewWidth;
        int height = previewHeight;

        try {
            encoder = MediaCodec.createEncoderByType("video/avc");
            // Width and height are swapped because each frame is rotated 90° before encoding, so a
            // 640x480 preview encodes as 480 wide and 640 high.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", height, width);
            // The bit rate is five times the pixel count: 640x480 gives 1,536,000 bps. A key frame
            // is requested every second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 5);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // The encoder takes semi-planar YUV 4:2:0 input, which is why onPreviewFrame converts
            // the camera's NV21 to NV12 first.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An existing muxer is kept. stop clears it, so each start after a stop writes a new file.
        if (muxer == null) {
            // 配置输出文件（视频文件）
            try {
                outputFile = CameraHelper.createVideoFile(AliveDetectorApplication.appContext);
                if (null == outputFile) {
                    // 无法创建时改用应用私有目录下的文件
                    createOutputFile();
                }
            } catch (Exception e) {
                try {
                    // Any exception while making the CameraSample file also falls back to the
                    // files directory.
                    createOutputFile();
                } catch (Exception eC) {
                    eC.printStackTrace();
                }
            }
            try {
                muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onVideoReady in OnlineAliveDetectedApiModel clears this flag again.
        DetectFlags.recordStarted.set(true);
    }

    @Override
    public final void stop() {
        // Set first, so frames arriving during shutdown are dropped before they reach the encoder
        // that is being stopped.
        stopping.set(true);
        try {
            encoder.stop();
            encoder.release();
            encoder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // MediaMuxer.stop throws if the muxer was never started or got no samples, for example
            // when stop follows start at once. The muxer is then still released and cleared.
            muxer.stop();
            muxer.release();
            muxer = null;
        } catch (RuntimeException e) {
            LogTool.d("NV21EncoderH264Present<TAG->", "RuntimeException: mediaMuxer stop() is called immediately!");
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        }
        try {
            if (executor != null) {
                executor.shutdown();
            }
            elapsed = 0;
            // The file is reported whenever it exists, even after a failed muxer stop.
            if (outputFile.exists()) {
                callback.onVideoReady(outputFile.getAbsolutePath());
            }
        } catch (Throwable e) {
            LogTool.e("NV21EncoderH264Present<TAG->", e.getMessage());
        }
    }

    /**
     * Stops the timer and drops the callback; the encoder and muxer are freed only by stop.
     */
    @Override
    public final void release() {
        if (executor != null) {
            executor.shutdown();
        }
        elapsed = 0;
        callback = null;
    }

    @Override
    public final void onPreviewFrame(byte[] data) {
        byte[] rotatedData;
        try {
            // The frame is converted and then rotated. A conversion failure or a stop in progress
            // drops the frame.
            rotatedData = rotateYUV420Degree90(nv21ToNv12(data, previewWidth, previewHeight), previewWidth, previewHeight);
        } catch (Exception e) {
            e.printStackTrace();
            rotatedData = null;
        }
        if (null == rotatedData || stopping.get())
            return;
        try {
            ByteBuffer[] inputBuffers = encoder.getInputBuffers();
            ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
            // The code waits without limit for a free input buffer, but output is polled with a
            // zero timeout, so each call drains only what is already ready.
            int inputBufferIndex = encoder.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                inputBuffer.put(rotatedData);
                // Presentation time is given in microseconds, derived from System.nanoTime.
                encoder.queueInputBuffer(inputBufferIndex, 0, rotatedData.length, System.nanoTime() / 1000, 0);
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);

            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                byte[] outputData = new byte[bufferInfo.size];
                outputBuffer.get(outputData);
                // get() moved the position past the data, so position and limit are set back to
                // the sample's range before the muxer reads it.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                muxer.writeSampleData(videoTrack, outputBuffer, bufferInfo);
                encoder.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
            }
            // MediaCodec signals the output format once, before the first encoded buffer, so the
            // track is added and the muxer started before writeSampleData runs. The timer starts
            // only now, so elapsed seconds count from when writing begins.
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = encoder.getOutputFormat();
                videoTrack = muxer.addTrack(outputFormat);
                muxer.start();
                // 执行计时任务
                startTimer(interval);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void deleteOutputFile() {
        try {
            if (outputFile != null && outputFile.exists()) {
                boolean delete = outputFile.delete();
                LogTool.d("NV21EncoderH264Present<TAG->", "deleteFileOnSuccess() -> delete: " + delete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void createOutputFile() {
        // 格式化 now 时间，格式为 yyyyMMdd_HHmmss
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String now = sdf.format(new Date());

        String fileName = LogFormatter.concatThree("VID_", now, ".mp4");
        // Fallback path placed directly in the files directory rather than in CameraSample; like
        // CameraHelper, it names files by the second.
        outputFile = new File(AliveDetectorApplication.appContext.getFilesDir(), fileName);
    }

    /**
     * NV21 转 NV12：复制 Y 分量并交换 UV 分量的排列
     */
    private byte[] nv21ToNv12(final byte[] nv21, final int width, final int height) {
        // NV21 is a full Y plane followed by interleaved V,U pairs, and NV12 has the same Y plane
        // followed by U,V pairs, so only the order within each pair changes. For 640x480,
        // frameSize is 307200 and the output is 460800 bytes, of which 153600 are chroma.
        final int frameSize = width * height;
        byte[] nv12 = new byte[frameSize * 3 / 2];
        System.arraycopy(nv21, 0, nv12, 0, frameSize);
        for (int i = 0; i < frameSize; i++) {
            nv12[i] = nv21[i];
        }
        // Two passes over the chroma pairs: the first moves each V to the odd slot and the second
        // moves each U to the even slot. Bytes V0,U0 at offset frameSize become U0,V0.
        for (int j = 0; j < frameSize / 2; j += 2) {
            nv12[frameSize + j + 1] = nv21[j + frameSize];
        }
        for (int j = 0; j < frameSize / 2; j += 2) {
            nv12[frameSize + j] = nv21[j + frameSize + 1];
        }
        return nv12;
    }

    /**
     * YUV旋转90°算法
     */
    private byte[] rotateYUV420Degree90(final byte[] inner, final int width, final int height) {
        // The output has the same length as the input; the rotated image is height wide and width
        // high.
        byte[] outer = new byte[inner.length];
        int iCount = 0;

        // Y 分量
        for (int i = width - 1; i >= 0; i--) {
            // i1 - (j*width + i) reduces to row height-1-j, column i, so source row r, column c
            // lands at output row width-1-c, column height-1-r. With width 4 and height 2, the
            // first output byte is source row 1, column 3.
            final int i1 = i * 2 + (height - 1) * width;
            for (int j = 0; j < height; j++) {
                outer[iCount] = inner[i1 - (j * width + i)];
                iCount++;
            }
        }

        // U/V 分量
        final int innerPos = width * height;
        int iCount2 = innerPos;

        // Chroma rows hold interleaved pairs, so the loop moves two columns at a time. The pair at
        // columns i-1 and i of chroma row h1-1-j is copied together in its original order, which
        // keeps U before V. As in the Y loop, pairs start from the rightmost, and rows are read
        // from bottom to top.
        for (int i = width - 1; i > 0; i -= 2) {
            final int h1 = height / 2;
            final int i1 = i * 2 + (h1 - 1) * width + innerPos;
            for (int j = 0; j < h1; j++) {
                final int jWidthI = j * width + i;
                outer[iCount2] = inner[i1 - 2 - (jWidthI - 1)];
                outer[iCount2 + 1] = inner[i1 - jWidthI];
                iCount2 += 2;
            }
        }

        return outer;
    }

}
