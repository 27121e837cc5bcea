package draw.listeners;

import android.graphics.Canvas;

/**
 * A brush stroke
 */
public interface Stroke {
    /**
     * Draws the whole stroke; redraw calls this for every kept stroke.
     */
    public void draw(Canvas canvas);
}
