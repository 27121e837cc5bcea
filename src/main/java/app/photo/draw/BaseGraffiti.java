/*
 * Base for drawing helpers: it holds the context, a dithered anti-aliased paint and an optional
 * listener, and converts dp to pixels.
 */
package app.photo.draw;

import android.content.Context;
import android.graphics.Paint;

public abstract class BaseGraffiti implements DrawCallbacks {
    public Paint paint;
    public Context context;
    public DrawListener listener;

    public BaseGraffiti(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
    }

    public int dpToPx(float dp) {
        // Rounds density times dp, so 7 dp at density 3.0 gives 21 px.
        return Math.round(this.context.getResources().getDisplayMetrics().density * dp);
    }
}
