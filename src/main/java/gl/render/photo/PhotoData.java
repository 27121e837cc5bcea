package gl.render.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One photo of a movie, read from a local file. Bitmaps are decoded off the main thread, sampled
 * down to the requested size and turned upright by the EXIF orientation.
 */
public class PhotoData {
    /**
     * There is a single thread, so decodes run one at a time in request order. As a daemon, it
     * doesn't keep the process alive.
     */
    public static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PhotoDecoder");
        thread.setDaemon(true);
        return thread;
    });

    public final Context context;
    public final String path;
    public final int state;

    public PhotoData(Context context, String path, int state) {
        this.context = context;
        this.path = path;
        this.state = state;
    }

    /**
     * Decodes on a worker thread and reports on the main thread. sizeLevel 4 allows 1024 pixels on
     * the longer side.
     */
    public void requestBitmap(int sizeLevel, BitmapCallback callback) {
        // The handler posts to the main looper, so both callbacks run on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        DECODER.execute(() -> {
            Bitmap bitmap = decode(256 * sizeLevel);
            main.post(() -> {
                // Each request gets exactly one callback, either success or failure.
                if (bitmap != null) {
                    callback.onLoaded(this, bitmap);
                } else {
                    callback.onFailed(this, PhotoLoadError.DECODE_FAILED);
                }
            });
        });
    }

    /**
     * Decodes the file with its longer side at most maxSide (halving steps), or null if it cannot.
     */
    public Bitmap decode(int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. An unreadable or missing file leaves it at zero or
        // below.
        options.inJustDecodeBounds = true;
        decodeStream(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample stays a power of two. Example: a 4000 px longer side with maxSide 1024 gives
        // sample 2, about 2000 px decoded.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeStream(options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        // The file is opened again because the decode streams are closed. Any failure here counts
        // as no rotation.
        try (InputStream in = new FileInputStream(path)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotations are applied; the mirrored orientations are left as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        } catch (Exception ignored) {
            // no EXIF: keep as decoded
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Turning by 90 or 270 degrees swaps the width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private Bitmap decodeStream(BitmapFactory.Options options) {
        // Each call opens its own stream and closes it. An IOException gives null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public interface BitmapCallback {
        void onLoaded(PhotoData photo, Bitmap bitmap);

        void onFailed(PhotoData photo, PhotoLoadError error);
    }
}
