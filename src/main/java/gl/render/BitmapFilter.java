/*
 * Runs a two-pass pixel filter over a bitmap, which may be scaled first, and splits each pass
 * across one task per processor on a shared fixed pool. applyFilter copies the pixels into one int
 * array that every task edits in place, then builds a new ARGB_8888 bitmap from it.
 */
package gl.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapFilter {

    public final Bitmap bitmap;
    public final FilterStrategy strategy;
    public Bitmap result;

    public static final int PROCESSOR_COUNT;

    public static final ExecutorService THREAD_POOL;

    static {
        PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
        // Static, so every instance shares one pool sized to the core count and extra filters
        // queue instead of adding threads.
        THREAD_POOL = Executors.newFixedThreadPool(PROCESSOR_COUNT);
    }

    public BitmapFilter(Bitmap bitmap, float scale) {
        try {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // A scale of 0.5 on a 1000x800 bitmap gives 500x400, with filtering on.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // ignored, the unscaled bitmap is used
        }
        this.bitmap = bitmap;
        strategy = new PixelFilter();
    }

    public Bitmap applyFilter(int strength) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int cores = PROCESSOR_COUNT;
        ArrayList<PixelFilter.FilterTask> firstPass = new ArrayList<>(cores);
        ArrayList<PixelFilter.FilterTask> secondPass = new ArrayList<>(cores);
        // every core processes its own slice, first in pass 1, then in pass 2
        for (int i = 0; i < cores; i++) {
            firstPass.add(new PixelFilter.FilterTask(pixels, width, height, strength, cores, i, 1));
            secondPass.add(new PixelFilter.FilterTask(pixels, width, height, strength, cores, i, 2));
        }
        try {
            // invokeAll blocks until every task ends, so the second pass starts only after all
            // slices of the first are done and sees their output.
            THREAD_POOL.invokeAll(firstPass);
            THREAD_POOL.invokeAll(secondPass);
        } catch (InterruptedException e) {
            // On interrupt both result and the return value are null.
            result = null;
            return null;
        }
        result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return result;
    }
}
