/*
 * Base for the brushes. It owns one Paint with dithering and anti-aliasing, keeps the Context used
 * for dp-to-pixel conversion, and holds the invalidate callback that subclasses cast to the board
 * view.
 */
package draw.listeners;

import android.content.Context;
import android.graphics.Paint;

public abstract class BasePen implements StrokeCallbacks {

    public Paint paint;

    public Context context;

    public BasePen(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    public StrokeCallbacks.InvalidateCallback listener;

    /**
     * Rounds density times size, so with density 2.75, dp(7) is 19.25 and rounds to 19 pixels.
     */
    public int dp(float size) {
        return Math.round(context.getResources().getDisplayMetrics().density * size);
    }
}
