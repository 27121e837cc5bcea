/*
 * Draws the fit layer's background and then its texture, at a scale interpolated from startScale
 * to endScale by the progress draw receives. drawTexture stays public and takes an explicit scale,
 * so a caller can draw the photo at any zoom without touching progress.
 */
package gl.render;

/**
 * FitLayer whose drawn scale moves linearly from startScale to endScale as progress goes from 0 to
 * 1.
 */
public class ZoomFitLayer extends FitLayer {

    public float startScale;
    public float endScale;

    public ZoomFitLayer(int duration, float startScale, float endScale) {
        super(duration);
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void drawTexture(GlCanvas target, float scale) {
        super.drawTexture(target, scale);
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    /**
     * Last progress passed to draw; it is recorded even when the layer is not yet prepared.
     */
    public float progress;

    @Override
    public void draw(GlCanvas target, float currentLocalProgress) {
        progress = currentLocalProgress;
        if (!prepared) {
            return;
        }
        super.drawBackground(target);
        // Example: startScale 1, endScale 1.5, progress 0.4 gives 1 + 0.5 * 0.4 = 1.2.
        final float scale = (startScale + (endScale - startScale) * progress);
        super.drawTexture(target, scale);
    }

    @Override
    public void drawBackground(GlCanvas target) {
        super.drawBackground(target);
    }
}
