package draw.listeners;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of "points" that are stored with their paint settings for
 * future rendering.
 */
public class PointStroke implements Stroke {
    /**
     * A single point...
     */
    public class StrokePoint {
        public float x;
        public float y;
        public Paint paint;
    }

    public List<StrokePoint> points = new ArrayList<StrokePoint>();
    public Rect bounds = new Rect();

    /**
     * Draw the stroke in order
     *
     * @param canvas
     *            The canvas on which to draw
     */
    @Override
    public void draw(Canvas canvas) {
        for (StrokePoint p : points) {
            canvas.drawPoint(p.x, p.y, p.paint);
        }

        ((GraffitiBoard) listener).invalidate(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    // The view that is invalidated after drawing
    public StrokeCallbacks.InvalidateCallback listener;
}
