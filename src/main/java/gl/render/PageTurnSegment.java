package gl.render;

import android.graphics.RectF;

/**
 * Two photos, the first melting into the second: variant 0 fades, 1 also lets the first slide down,
 * 2 also lets it shrink.
 */
public class PageTurnSegment extends MultiPhotoSegment {
    public int variant;
    public RectF dst = new RectF();

    public PageTurnSegment(int duration, int variant) {
        super(duration);
        this.variant = variant;
    }

    @Override
    public int getRequiredCount() {
        return 2;
    }

    /**
     * The second photo is also the next segment's first.
     */
    @Override
    public int getConsumedCount() {
        return 1;
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        ScaleHelper from = loadedPhoto(0), to = loadedPhoto(1);
        // The second photo is drawn first so that it sits under the fading first photo. If it
        // isn't ready yet, the first photo still draws over the bare layer.
        if (to != null && to.isReady(canvas)) {
            canvas.drawTexture(to.texture, to.bounds, layerBounds);
        }
        if (from == null || !from.isReady(canvas)) return;
        // dst is reset from layerBounds on every frame because offset and inset change it in
        // place. At progress 1, variant 1 has moved it down by half the layer height, and variant
        // 2 has shrunk it to half size.
        dst.set(layerBounds);
        if (variant == 1) {
            dst.offset(0, layerBounds.height() * progress * 0.5f);
        } else if (variant == 2) {
            dst.inset(layerBounds.width() * progress * 0.25f, layerBounds.height() * progress * 0.25f);
        }
        // save and restore keep this alpha from reaching later draws.
        canvas.save();
        canvas.setAlpha(1f - progress);
        canvas.drawTexture(from.texture, from.bounds, dst);
        canvas.restore();
    }
}
