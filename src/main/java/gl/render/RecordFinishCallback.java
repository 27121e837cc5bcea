/*
 * When recording ends, dismisses the owner's loading layer if one exists, then shows a long toast
 * with the saved file's absolute path on success or a failure message otherwise.
 */
package gl.render;

import android.content.Context;
import android.widget.Toast;

import lib.media.render.MovieRecorder;

import java.io.File;

/**
 * Finishes a recording: closes the loading layer and tells the user where the file is.
 */
public class RecordFinishCallback implements MovieRecorder.Listener {
    public final LoadingDialog owner;
    public final File file;
    public final long startTime;
    public final MovieRecorder recorder;
    public final Context context;

    public RecordFinishCallback(LoadingDialog owner, File file, long startTime, MovieRecorder recorder, Context context) {
        this.owner = owner;
        this.file = file;
        this.startTime = startTime;
        this.recorder = recorder;
        this.context = context;
    }

    @Override
    public void onRecordFinish(boolean ok) {
        // The layer may be null, and then only the dismiss is skipped; the toast is shown either
        // way.
        if (owner.layer != null) {
            owner.layer.dismiss();
        }
        Toast.makeText(context, ok ? "GIF已保存到：" + file.getAbsolutePath() : "GIF生成失败", Toast.LENGTH_LONG).show();
    }
}
