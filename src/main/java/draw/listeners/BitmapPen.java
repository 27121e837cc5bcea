/*
 * Brush base that draws into an offscreen ARGB bitmap and keeps a StrokeHistory of finished
 * strokes. redraw wipes the bitmap and replays every stroke, which is how undo and redo take
 * effect. ensureBitmap creates the bitmap lazily from the width and height fields.
 */
package draw.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;

/**
 * A brush that renders to a bitmap
 */
public abstract class BitmapPen extends BasePen {
    public int width;
    public int height;
    public Bitmap bitmap;

    public Canvas canvas;
    public StrokeHistory history = new StrokeHistory();

    public BitmapPen(Context context) {
        super(context);
        initStrokeWidth();
        setColor(Color.BLACK);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    //重新绘制画板内容
    public final void redraw() {
        if (history.strokes != null) {
            if (bitmap != null) {
                // A transparent erase clears every pixel, so strokes taken out of the list vanish
                // before the rest are replayed.
                bitmap.eraseColor(Color.TRANSPARENT);
            }

            // Strokes replay in list order, so later strokes paint over earlier ones.
            for (Stroke stroke : history.strokes) {
                stroke.draw(canvas);
            }

            if (listener != null) {
                ((GraffitiBoard) listener).invalidate();
            }
        }
    }

    public void initStrokeWidth() {
        paint.setStrokeWidth(dp(7));
    }

    /**
     * Creates the bitmap only once. width and height must be positive by then, because
     * Bitmap.createBitmap rejects sizes of zero or less; later size changes do nothing unless
     * bitmap is first set back to null.
     */
    public void ensureBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

}
