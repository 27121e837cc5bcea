/*
 * Box-blurs an ARGB pixel array in place by averaging each pixel with up to radius neighbours
 * along a row (pass 1) or a column (any other pass value). Work is split by line: task index of
 * cores handles lines index, index + cores, and so on, so tasks of one pass write disjoint lines
 * of the shared array. Pass-2 tasks read pixels that every pass-1 task writes, so they need to
 * start only after all of pass 1 has finished.
 */
package gl.render;

import java.util.concurrent.Callable;

/**
 * Box blur in two passes over shared ARGB pixels: pass 1 blurs the rows, pass 2 the columns; each
 * task takes every cores-th row or column starting at index.
 */
public class PixelFilter implements FilterStrategy {

    /**
     * One unit of work: the lines of a single pass that belong to one stripe.
     */
    public static class FilterTask implements Callable<Void> {
        public final int[] pixels;
        public final int width, height, radius, cores, index, pass;

        public FilterTask(int[] pixels, int width, int height, int radius, int cores, int index, int pass) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
            this.radius = radius;
            this.cores = cores;
            this.index = index;
            this.pass = pass;
        }

        @Override
        public Void call() {
            // pass 1 walks rows (height lines of width pixels); any other pass walks columns
            // (width lines of height pixels).
            boolean rows = pass == 1;
            int lines = rows ? height : width, length = rows ? width : height;
            // Each line is copied before it is overwritten, so every average reads the unblurred
            // values and not ones already written earlier in the same line.
            int[] line = new int[length];
            for (int l = index; l < lines; l += cores) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[rows ? l * width + i : i * width + l];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is cut at the ends and n counts the pixels actually summed. With
                    // radius 2, i = 0 sums k = 0..2 (n = 3), while a middle pixel sums 5 (n = 5).
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                        int c = line[k];
                        // Alpha is taken with an unsigned shift, so an opaque 0xff alpha counts as
                        // 255 and not as a negative number.
                        a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    }
                    // Each channel is averaged with integer division, which truncates, and the
                    // result is repacked in ARGB order.
                    pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return null;
        }
    }
}
