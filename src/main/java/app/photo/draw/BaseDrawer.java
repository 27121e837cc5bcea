/*
 * Base for drawers that keep an offscreen ARGB bitmap and replay recorded strokes onto it. The
 * constructor sets a 7 dp stroke width and black colour on the inherited paint. prepareCanvas
 * allocates the bitmap and canvas from width and height. redraw clears that bitmap, repaints every
 * recorded point, tells each stroke's listener its bounds and finally notifies the drawer's own
 * listener.
 */
package app.photo.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.List;

public abstract class BaseDrawer extends BaseGraffiti {
    public int strokeColor;
    public Bitmap bitmap;
    public Canvas canvas;
    public int width;
    public int height;
    public StrokeHistory history = new StrokeHistory();

    public BaseDrawer(Context context) {
        super(context);
        this.paint.setStrokeWidth(dpToPx(7));
        this.setStrokeColor(Color.BLACK);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        this.paint.setColor(color);
    }

    public final void redraw() {
        List<StrokeItem> strokes = history.getStrokes();
        if (strokes != null) {
            if (this.bitmap != null) {
                // Clearing first means a replay never paints strokes over their own earlier
                // pixels; a null bitmap skips the clear but the drawing below still needs canvas.
                this.bitmap.eraseColor(Color.TRANSPARENT);
            }
            for(Object item : strokes) {
                // Every history entry must be a StrokeRecord; any other StrokeItem throws
                // ClassCastException here.
                StrokeRecord strokeRecord = (StrokeRecord)item;
                for(StrokeRecord.PointData point: strokeRecord.points) {
                    // Requires prepareCanvas to have run, since canvas stays null until then.
                    this.canvas.drawPoint(point.x, point.y, point.paint);
                }
                // Every stroke must carry a listener, or this call throws NullPointerException.
                strokeRecord.listener.onRegionChanged(strokeRecord.bounds.left,
                    strokeRecord.bounds.top,
                    strokeRecord.bounds.right, strokeRecord.bounds.bottom);
            }
            if(this.listener != null) {
                this.listener.onRedrawComplete();
            }
        }
    }


    public boolean handleTouch(MotionEvent event) {
        return true;
    }


    public void prepareCanvas() {
        // Width and height must be positive before the first call, because createBitmap rejects
        // zero sizes; later calls keep the existing bitmap even if the dimensions have changed.
        if (this.bitmap == null) {
            this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
        }
    }

}
