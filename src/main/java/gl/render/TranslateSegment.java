package gl.render;

import android.graphics.RectF;

/**
 * One photo moving through a window: it goes from point to point (offsets in layer sizes, x to the
 * right, y up; 0,0 is centred). Before startOffset (a share of the duration) it holds at the first
 * point; startOffset 0 moves from the start.
 */
public class TranslateSegment extends SingleBitmapSegment {
    public float[] points;
    public float startOffset;
    public RectF dst = new RectF();

    public TranslateSegment(float fromX, float fromY, float toX, float toY, float startOffset) {
        super(1500);
        points = new float[]{fromX, fromY, toX, toY};
        this.startOffset = startOffset;
    }

    /**
     * This constructor leaves startOffset at 0, so the photo moves from the start.
     */
    public TranslateSegment(float fromX, float fromY, float midX, float midY, float toX, float toY) {
        super(2000);
        points = new float[]{fromX, fromY, midX, midY, toX, toY};
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        if (!prepared || renderState == null || !renderState.isReady(canvas)) return;
        // Clamping to 0.9 keeps 1 - start at least 0.1, so the division below never divides by
        // zero.
        float start = Math.max(0f, Math.min(startOffset, 0.9f));
        // Example: startOffset 0.2 at progress 0.6 gives t 0.5.
        float t = progress <= start ? 0f : (progress - start) / (1f - start);
        int legs = points.length / 2 - 1;
        // The min keeps t = 1 on the last leg with local 1, rather than reading past the points.
        // Example: 3 points at t = 0.75 give leg 1, local 0.5.
        int leg = Math.min((int) (t * legs), legs - 1);
        float local = t * legs - leg;
        float x = points[leg * 2] + (points[leg * 2 + 2] - points[leg * 2]) * local;
        float y = points[leg * 2 + 1] + (points[leg * 2 + 3] - points[leg * 2 + 1]) * local;
        dst.set(layerBounds);
        // y is negated because the offsets take y as up. An x of 0.5 moves the photo by half the
        // layer width.
        dst.offset(x * layerBounds.width(), -y * layerBounds.height());
        canvas.drawTexture(renderState.texture, renderState.bounds, dst);
    }
}
