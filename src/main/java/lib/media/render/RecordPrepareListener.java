/*
 * Waits for a segment's load to finish, detaches itself and then runs the recorder's record call
 * on the given handler's thread.
 */
package lib.media.render;

import android.os.Handler;

import gl.render.RecordFinishCallback;
import gl.render.Segment;

/**
 * Starts the recording on the recorder's thread once the first segment has loaded.
 */
public class RecordPrepareListener implements Segment.LoadListener {
    public final MovieRecorder recorder;
    public final Segment segment;
    public final Handler handler;
    public final RecordFinishCallback callback;

    public RecordPrepareListener(MovieRecorder recorder, Segment segment, Handler handler, RecordFinishCallback callback) {
        this.recorder = recorder;
        this.segment = segment;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean succeed) {
        // Detaching first means a later load of the same segment does not start a second
        // recording.
        segment.listener = null;
        // Posting moves record off the thread that reported the load and onto the handler's
        // thread; it runs whatever succeed is.
        handler.post(() -> recorder.record(callback));
    }
}
