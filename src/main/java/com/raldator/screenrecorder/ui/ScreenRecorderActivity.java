/*
 * Runs one screen recording at a time. A tap on the toggle either asks for screen-capture consent
 * or stops the recording, depending on whether recorder is non-null. After consent, startRecording
 * sets up a MediaRecorder at the display size rounded down to even numbers. It mirrors the screen
 * into the recorder's surface through a virtual display and starts a ticker that shows elapsed
 * time. stopRecording and setup failures both go through release, which stops the ticker and frees
 * the recorder, display and projection. A projection stopped by the system, or the activity being
 * destroyed, also stops a running recording.
 */
package com.raldator.screenrecorder.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import app.permission.ActivityRequest;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Records the screen and the microphone into an .mp4 in the external Movies folder: start asks
 * for screen capture, stop ends the recording and shows where the file is.
 */
public class ScreenRecorderActivity extends BFYBaseActivity {
    /**
     * Request code for the consent screen; onActivityResult ignores any other code.
     */
    public static final int REQUEST_CAPTURE = 1;

    public MediaProjectionManager projectionManager;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public MediaRecorder recorder;
    public File outputFile;
    public TextView toggleText;
    public TextView timeText;
    public TextView statusText;
    /**
     * elapsedRealtime at the moment recording started; the ticker measures from it.
     */
    public long startTime;
    /**
     * Main-looper handler for the ticker and the projection callback, so both run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            long seconds = elapsed / 1000;
            // Example: 83,400 ms is 83 s and shows as 01:23, and the next tick is posted 600 ms
            // later.
            timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // The next tick is due at the next whole second of recording.
            handler.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    /**
     * The context must be a BFYBaseActivity. The screen opens only once both permissions are
     * granted, with the security string as the "security" extra.
     */
    public static void startActivity(Context context, String security, ActivityRequest request) {
        // Only storage and microphone are requested here; screen-capture consent is asked for
        // separately from this screen.
        request.start((BFYBaseActivity) context, "screen_recorder_rights", "存储和麦克风权限：用于录制屏幕声音并保存视频。",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                () -> {
                    Intent intent = new Intent(context, ScreenRecorderActivity.class);
                    intent.putExtra("security", security);
                    context.startActivity(intent);
                });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_screen_recorder;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The tvSecurity view is hidden when SecurityVerify accepts this package name together
        // with the security extra, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(),
                getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        setSwipeBackEnable(false);
        setBarForBlack();
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        toggleText = findViewById(R.id.tv_recorder_toggle);
        timeText = findViewById(R.id.tv_recorder_time);
        statusText = findViewById(R.id.tv_recorder_status);
        toggleText.setOnClickListener(v -> {
            // A non-null recorder means a recording is being set up or is running, so the same
            // button stops it.
            if (recorder != null) {
                stopRecording();
            } else {
                // The consent result comes back through onActivityResult with REQUEST_CAPTURE.
                startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
            }
        });
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are handed only to super.
        if (requestCode != REQUEST_CAPTURE) return;
        // A refused consent gives no projection and leaves the screen idle.
        projection = projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            statusText.setText(R.string.recorder_cancelled);
            return;
        }
        startRecording();
    }

    public final void startRecording() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The encoder needs even sizes.
        int width = metrics.widthPixels / 2 * 2;
        // Integer division followed by doubling rounds down to even: 1081 becomes 1080 and 2341
        // becomes 2340.
        int height = metrics.heightPixels / 2 * 2;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // mkdirs does nothing if the folder already exists, and its result is not checked.
        dir.mkdirs();
        outputFile = new File(dir, "screen_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs its sources set before the output format, and the file, encoders
            // and size after it. Changing this order makes the calls throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            // The bit rate scales with pixel count: 1080 by 2340 gives 5 × 2,527,200 = 12,636,000
            // bits per second.
            recorder.setVideoEncodingBitRate(5 * width * height);
            recorder.prepare();
            // The system may end the capture itself; the recording is then stopped and kept.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // If this fires because release itself called projection.stop, recorder is
                    // already null and nothing happens.
                    if (recorder != null) stopRecording();
                }
            }, handler);
            // Mirrors the screen at the same even size and density into the recorder's input
            // surface. This has to come after prepare, because that surface is only valid after
            // prepare.
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            statusText.setText(R.string.recorder_failed);
            return;
        }
        // Timing starts only after recorder.start has succeeded.
        startTime = SystemClock.elapsedRealtime();
        handler.post(ticker);
        toggleText.setText(R.string.recorder_stop);
        statusText.setText(R.string.recorder_recording);
    }

    public final void stopRecording() {
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then unusable.
            saved = false;
            outputFile.delete();
        }
        // Runs whether or not stop succeeded, so the ticker, recorder and projection are freed
        // either way.
        release();
        toggleText.setText(R.string.recorder_start);
        statusText.setText(saved ? getString(R.string.recorder_saved, outputFile.getAbsolutePath()) : getString(R.string.recorder_failed));
    }

    /**
     * Removes the ticker, releases and nulls the recorder, then frees the virtual display and the
     * projection. recorder and projection must be non-null when this runs.
     */
    private void release() {
        handler.removeCallbacks(ticker);
        recorder.release();
        recorder = null;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        projection.stop();
        projection = null;
    }

    @Override
    protected void onDestroy() {
        // If the screen closes mid-recording, the recording is stopped and kept and the projection
        // is freed.
        if (recorder != null) stopRecording();
        super.onDestroy();
    }
}
