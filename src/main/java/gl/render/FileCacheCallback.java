package gl.render;

import android.content.Context;
import android.widget.Toast;

import lib.media.render.MovieRecorder;

import java.io.File;

/**
 * Finishes a recording: closes the loading layer and tells the user where the file is. size holds
 * the time the recording started.
 */
public class FileCacheCallback implements MovieRecorder.Listener {
    public final LoadingDialog owner;
    public final File file;
    public final long size;
    public final MovieRecorder cache;
    public final Context context;

    public FileCacheCallback(LoadingDialog controller, File file, long size, MovieRecorder fileCache, Context context) {
        this.owner = controller;
        this.file = file;
        this.size = size;
        this.cache = fileCache;
        this.context = context;
    }

    @Override
    public void onRecordFinish(boolean ok) {
        if (owner.layer != null) {
            owner.layer.dismiss();
        }
        Toast.makeText(context, ok ? "GIF已保存到：" + file.getAbsolutePath() : "GIF生成失败", Toast.LENGTH_LONG).show();
    }
}
