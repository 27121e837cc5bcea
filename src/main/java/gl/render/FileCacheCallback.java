package gl.render;

import android.content.Context;

import java.io.File;

/**
 * Holds what a FileCache result needs: the controller, the target file, its expected size and a
 * context.
 */
public class FileCacheCallback implements FileCache.Listener {
    public final PlaybackController owner;
    public final File file;
    public final long size;
    public final FileCache cache;
    public final Context context;

    public FileCacheCallback(PlaybackController controller, File file, long size, FileCache fileCache, Context context) {
        this.owner = controller;
        this.file = file;
        this.size = size;
        this.cache = fileCache;
        this.context = context;
    }
}
