/*
 * One recorded stroke: its points, each with the paint that draws it, the listener told about its
 * region, and its bounding rectangle, all of which BaseDrawer.redraw uses.
 */
package app.photo.draw;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class StrokeRecord implements StrokeItem {
    public class PointData {
        public float x;
        public float y;
        public Paint paint;
    }

    public List<PointData> points = new ArrayList();
    public DrawCallbacks.DrawListener listener;
    public Rect bounds = new Rect();

    public void addPoint(float x, float y, Paint paint) {
        PointData item = new PointData();
        item.x = x;
        item.y = y;
        // The paint is kept by reference, so later changes to that Paint change how this point is
        // redrawn.
        item.paint = paint;
        this.points.add(item);
    }
}
