package lib.media.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.HandlerThread;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import gl.render.GlSurfaceRenderer;
import gl.render.GlUtils;
import gl.render.Segment;
import gl.render.photo.PhotoData;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the GL/MediaCodec movie recorder: draws each segment's photos in software (fitted,
 * on black, no filter) and writes them as an animated GIF with com.squareup.gifencoder.
 */
public class MovieRecorder {
    /** Longest side of the GIF; larger sizes are scaled down. */
    static final int MAX_SIDE = 480;

    public final Activity activity;
    public final HandlerThread recordThread;
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
    public int iFrameInterval;
    public String outputPath;
    public String audioPath;
    public boolean configured;
    public GlSurfaceRenderer dataSource;

    public MovieRecorder(Activity activity) {
        this.activity = activity;
        recordThread = new HandlerThread("MovieRecorder");
        recordThread.start();
    }

    /**
     * Runs on recordThread: one GIF frame per photo of each segment, shown for the segment's share
     * of time; segments without photos (transitions) lengthen the frame before them. Reports on the
     * main thread.
     */
    public void record(Listener listener) {
        boolean ok = false;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputPath))) {
            Map<String, Bitmap> photos = new HashMap<>();
            GifEncoder encoder = null;
            int[] pending = null;
            int pendingDelay = 0;
            int w = 0, h = 0;
            for (Segment segment : dataSource.movie.segments) {
                int count = segment.getRequiredCount();
                if (count == 0) {
                    pendingDelay += segment.duration;
                    continue;
                }
                for (int i = 0; i < count; i++) {
                    PhotoData photo = segment.getPhoto(i);
                    if (photo == null) continue;
                    Bitmap bitmap = photos.get(photo.path);
                    if (bitmap == null) {
                        bitmap = photo.decode(MAX_SIDE * 2);
                        if (bitmap == null) continue;
                        photos.put(photo.path, bitmap);
                    }
                    if (encoder == null) {
                        w = width > 0 && height > 0 ? width : bitmap.getWidth();
                        h = width > 0 && height > 0 ? height : bitmap.getHeight();
                        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
                        w = Math.max(1, Math.round(w * scale));
                        h = Math.max(1, Math.round(h * scale));
                        encoder = new GifEncoder(out, w, h, 0);
                    }
                    if (pending != null) {
                        encoder.addImage(pending, w, new ImageOptions().setDelay(pendingDelay, TimeUnit.MILLISECONDS));
                    }
                    pending = drawFrame(bitmap, w, h);
                    pendingDelay = segment.duration / count;
                }
            }
            if (encoder != null) {
                encoder.addImage(pending, w, new ImageOptions().setDelay(pendingDelay, TimeUnit.MILLISECONDS));
                encoder.finishEncoding();
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean result = ok;
        activity.runOnUiThread(() -> listener.onRecordFinish(result));
        recordThread.quitSafely();
    }

    static int[] drawFrame(Bitmap photo, int w, int h) {
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        Rect fit = GlUtils.computeCropRect(null, w, h, photo.getWidth(), photo.getHeight());
        canvas.drawBitmap(photo, null, new RectF(fit), new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        frame.recycle();
        return pixels;
    }

    public interface Listener {
        void onRecordFinish(boolean ok);
    }
}
