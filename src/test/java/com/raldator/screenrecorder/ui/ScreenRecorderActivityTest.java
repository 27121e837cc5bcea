/*
 * Tests the screen recorder activity's consent flow. A tap on the toggle must ask for
 * screen-capture consent under REQUEST_CAPTURE. A granted answer carrying a fake projection token
 * must start a recorder that captures surface video and microphone audio into an .mp4 under the
 * public Movies folder, runs a timer, and on a second tap releases the recorder, stops the
 * projection and reports the saved path. A refused answer must leave the screen idle. setUp builds
 * a fresh activity before each test and keeps the toggle and status views that askConsent and both
 * tests read.
 */
package com.raldator.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderActivityTest {
    private ScreenRecorderActivity activity;
    private TextView toggle;
    private TextView status;

    /** The device's side of a granted screen capture: the projection token handed back with consent. */
    private static class DeviceProjection extends Binder {
        /**
         * Set by the proxy's handler when the activity calls stop on the projection; the first
         * test checks it after the second tap to prove recording ended the capture.
         */
        boolean stopped;
        /**
         * IMediaProjection is a hidden interface, so a dynamic proxy stands in for it and one
         * handler answers every call. Inside the lambda, this is the enclosing DeviceProjection,
         * so asBinder hands back this Binder.
         */
        final IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("stop")) stopped = true;
                    if (method.getName().equals("asBinder")) return this;
                    Class<?> type = method.getReturnType();
                    // A proxy that returns null for a primitive return type throws on unboxing, so
                    // boolean methods get true and int methods get 0. Every other method gets
                    // null, which covers only object and void returns.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });

        /**
         * Binder-to-interface conversion first asks the binder for a local interface; answering
         * with the proxy, whatever the descriptor, makes the platform use it directly instead of
         * wrapping a remote stub.
         */
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return projection;
        }
    }

    @Before
    public void setUp() {
        // Carries the "security" extra the way the home screen starts this activity;
        // HomeFragmentTest checks the same value on the real start intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenRecorderActivity.class).putExtra("security", "YOUR_APP_KEY");
        activity = Robolectric.buildActivity(ScreenRecorderActivity.class, intent).setup().get();
        toggle = activity.findViewById(R.id.tv_recorder_toggle);
        status = activity.findViewById(R.id.tv_recorder_status);
    }

    /** Clicks start and returns the consent request the screen asked for. */
    private ShadowActivity.IntentForResult askConsent() {
        toggle.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // receiveResult later finds the request code recorded for this intent, so a wrong code
        // would send the answer past the activity's capture branch.
        assertEquals(ScreenRecorderActivity.REQUEST_CAPTURE, request.requestCode);
        return request;
    }

    @Test
    public void consentRecordsScreenAndMicUntilStopThenReportsThePath() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());
        ShadowActivity.IntentForResult request = askConsent();
        DeviceProjection device = new DeviceProjection();
        Bundle extras = new Bundle();
        // The key under which the platform's projection manager looks up the token when it turns a
        // consent result into a projection.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", device);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(extras));

        // activity.recorder is read straight from the activity; the shadow exposes the state,
        // sources and output path that the recorder was given.
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        String path = recorder.getOutputPath();
        assertTrue(path, path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()));
        assertTrue(path, path.endsWith(".mp4"));
        assertNotNull(activity.virtualDisplay);
        assertEquals("停止录屏", toggle.getText().toString());

        // Advancing the main looper's clock by 3.1 s runs the timer's posted work. The label must
        // then show whole elapsed seconds as mm:ss; the 100 ms margin keeps work due at exactly
        // 3000 ms inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_recorder_time)).getText().toString());

        toggle.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(device.stopped);
        assertNull(activity.recorder);
        // The status line must name the same file the recorder wrote to, read before the recorder
        // was released.
        assertEquals("视频已保存到：" + path, status.getText().toString());
        assertEquals("开始录屏", toggle.getText().toString());
    }

    @Test
    public void refusedConsentLeavesTheScreenIdle() {
        ShadowActivity.IntentForResult request = askConsent();
        // A refusal arrives with no data intent at all, so the activity must not need one to
        // reset.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertNull(activity.recorder);
        assertEquals("未获得录屏授权，已取消", status.getText().toString());
        assertEquals("开始录屏", toggle.getText().toString());
        // Still idle: the next tap asks for consent again.
        askConsent();
    }
}
