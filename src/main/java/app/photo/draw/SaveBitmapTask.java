/*
 * Bundles a saver, a bitmap and a file name; running it writes the file through
 * BitmapSaver.saveBitmap and then notifies the callback.
 */
package app.photo.draw;

import android.graphics.Bitmap;

public class SaveBitmapTask implements Runnable {
    public final BitmapSaver saver;
    public final String fileName;
    public final BitmapSaver.SaveCallback callback;
    public final Bitmap bitmap;

    public SaveBitmapTask(BitmapSaver saver, Bitmap bitmap, String fileName,
                          final BitmapSaver.SaveCallback callback) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        BitmapSaver.saveBitmap(this.saver, this.bitmap, this.fileName);
        // This runs even when saving failed, because saveBitmap swallows its exceptions; a null
        // callback throws here.
        callback.onSaved();
    }
}
