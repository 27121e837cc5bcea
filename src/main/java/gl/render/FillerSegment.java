package gl.render;

import android.graphics.RectF;

/**
 * One photo filling the layer: zooms in slowly when the crop keeps most of it, otherwise pans
 * across the part the crop leaves out.
 */
public class FillerSegment extends SingleBitmapSegment {
    /**
     * Reused on every draw.
     */
    public RectF src = new RectF();

    public FillerSegment() {
        super(2000);
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        if (!prepared || renderState == null || !renderState.isReady(canvas)) return;
        RectF crop = renderState.bounds;
        RectF whole = new RectF(renderState.viewport);
        // Half of what the crop leaves out on each axis. With a 1000 px wide photo and a 600 px
        // crop, slackX is 200.
        float slackX = (whole.width() - crop.width()) / 2, slackY = (whole.height() - crop.height()) / 2;
        // Pan when more than 10% of either axis is cut off; otherwise zoom.
        if (slackX > whole.width() * 0.1f || slackY > whole.height() * 0.1f) {
            // Offsets run from -slack at progress 0 to +slack at 1. In the example the source
            // slides from 0..600 to 400..1000, so the whole width passes by.
            float dx = slackX * (progress * 2 - 1), dy = slackY * (progress * 2 - 1);
            src.set(crop.left + dx, crop.top + dy, crop.right + dx, crop.bottom + dy);
        } else {
            // Each side moves in by up to 5% of the crop, so the last frame shows 90% of it, about
            // 1.11x.
            float inset = 0.05f * progress;
            src.set(crop.left + crop.width() * inset, crop.top + crop.height() * inset,
                    crop.right - crop.width() * inset, crop.bottom - crop.height() * inset);
        }
        canvas.drawTexture(renderState.texture, src, layerBounds);
    }
}
