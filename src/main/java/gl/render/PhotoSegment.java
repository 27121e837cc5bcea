package gl.render;

import android.graphics.RectF;

/**
 * Segment drawn with GL into layerBounds; draw gets the progress through the segment, 0 to 1.
 */
public abstract class PhotoSegment extends Segment {
    /**
     * Subclasses skip drawing until this is set.
     */
    public boolean prepared;
    public RectF layerBounds = new RectF();

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public abstract void draw(GlCanvas canvas, float progress);

    public abstract void setBounds(int left, int top, int right, int bottom);
}
