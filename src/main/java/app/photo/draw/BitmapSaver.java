/*
 * Writes a bitmap as a PNG file into a configured folder and asks the media scanner to index it.
 * saveBitmap creates the folder and the file when they are absent, compresses the bitmap into the
 * file, then broadcasts a scan request for the file URI. Every exception is caught and printed, so
 * the caller gets no failure signal.
 */
package app.photo.draw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {
    public Context context;
    public String directory;

    public BitmapSaver(Context context, String directory) {
        this.context = context;
        this.directory = directory;
    }

    public static void saveBitmap(BitmapSaver saver, Bitmap bitmap, String fileName) {
        final String folderName = saver.directory;
        try {
            File folder = new File(folderName);
            // The path is the folder, a slash and fileName, so fileName is relative to the folder.
            String pic = folderName + "/" + fileName;
            File file = new File(pic);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            try (FileOutputStream output = new FileOutputStream(file)) {
                // PNG is lossless, so Android ignores the quality argument for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
            }

            // The scan request is sent only after try-with-resources has closed the stream, so the
            // file is complete when it is indexed.
            saver.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + pic)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * SaveBitmapTask calls this after saveBitmap returns, whether or not the save succeeded.
     */
    public interface SaveCallback {
        void onSaved();
    }
}
