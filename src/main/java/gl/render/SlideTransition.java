/*
 * Transition from one FitLayer to the next. Each frame fills the first layer's background and
 * draws the outgoing image fading out while it shrinks from startScale to endScale. The incoming
 * image slides in at full size from the right edge, or from the bottom when direction is 1.
 */
package gl.render;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slide transition between two images.
 */
public class SlideTransition extends Transition<FitLayer, FitLayer> {
    public float startScale = 1.0f;
    public float endScale = 0.7f;
    public TimeInterpolator interpolator = new DecelerateInterpolator(1.0f);
    public int direction = 0; // 0: horizontal 1: vertical

    public SlideTransition(int direction, int durationMs) {
        this.direction = direction;
        setDuration(durationMs);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void prepare() {
        toLayer.prepare();
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public void applyFrame(Object o, float normalizedTime) {
        GlCanvas canvas = (GlCanvas) o;
        // With the default DecelerateInterpolator(1.0), t = 1 - (1 - x)^2. At normalizedTime 0.5,
        // t is 0.75, so alpha is 0.25, scale is 0.775 and the incoming layer is offset by a
        // quarter of the width.
        float t = interpolator.getInterpolation(normalizedTime);

        // former image, scaled down
        canvas.fillRect(0, 0, layerBounds.width(), layerBounds.height(), fromLayer.backgroundColor);
        canvas.save();
        canvas.setAlpha(1 - t);
        float scale = startScale + (endScale - startScale) * t;
        fromLayer.drawTexture(canvas, scale);
        canvas.restore();

        // latter image, sliding in
        if (direction == 1) {
            canvas.save();
            canvas.translate(0, (1 - t) * layerBounds.height());
            toLayer.drawTexture(canvas, 1.0f);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate((1 - t) * layerBounds.width(), 0);
            toLayer.drawTexture(canvas, 1.0f);
            canvas.restore();
        }
    }
}
