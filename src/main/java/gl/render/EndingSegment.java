/*
 * Draws the one prepared photo over layerBounds at alpha 1 − progress. The canvas state is saved
 * and restored around this, so the lowered alpha does not carry into later draws.
 */
package gl.render;

/**
 * The last photo fading out to black.
 */
public class EndingSegment extends SingleBitmapSegment {

    public EndingSegment(int duration) {
        super(duration);
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        if (!prepared || renderState == null || !renderState.isReady(canvas)) return;
        canvas.save();
        // Progress 0.25 gives alpha 0.75, and progress 1 draws nothing visible.
        canvas.setAlpha(1f - progress);
        canvas.drawTexture(renderState.texture, renderState.bounds, layerBounds);
        canvas.restore();
    }
}
