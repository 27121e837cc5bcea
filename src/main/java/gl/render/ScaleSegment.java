/*
 * Draws one loaded texture into a rectangle that stays centred on the layer and is scaled linearly
 * from fromScale to toScale as progress runs from 0 to 1.
 */
package gl.render;

/**
 * One photo, cropped to the layer, zooming from fromScale to toScale.
 */
public class ScaleSegment extends SingleBitmapSegment {
    public float fromScale;
    public float toScale;
    public android.graphics.RectF dst = new android.graphics.RectF();

    public ScaleSegment(int duration, float fromScale, float toScale) {
        super(duration);
        this.fromScale = fromScale;
        this.toScale = toScale;
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        // Nothing is drawn until the segment is prepared and its render state has a texture ready
        // for this canvas.
        if (!prepared || renderState == null || !renderState.isReady(canvas)) return;
        float scale = fromScale + (toScale - fromScale) * progress;
        float w = layerBounds.width() * scale, h = layerBounds.height() * scale;
        // Example: a 1000 x 500 layer, fromScale 1, toScale 1.2, progress 0.5 gives scale 1.1, a
        // 1100 x 550 dst spilling 50 and 25 past each edge.
        dst.set(layerBounds.centerX() - w / 2, layerBounds.centerY() - h / 2, layerBounds.centerX() + w / 2, layerBounds.centerY() + h / 2);
        canvas.drawTexture(renderState.texture, renderState.bounds, dst);
    }
}
