/*
 * Animates a rectangle centered on baseRect whose width and height move between two sizes taken
 * from a fitted target rect and the ratio of two aspect ratios. updateBounds computes those sizes
 * and refreshes the current rect at the stored progress; computeRect eases the progress and
 * interpolates.
 */
package gl.render;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectTransition extends BaseTransition {

    public float centerX, centerY;
    public float startWidth, endWidth;
    public float startHeight, endHeight;
    public float viewRatio, targetRatio;
    public RectF targetRect = new RectF();

    public RectTransition(Rect baseRect, RectF startRect, RectF endRect, float viewRatio, float targetRatio) {
        super(baseRect, startRect, endRect);
        this.viewRatio = viewRatio;
        this.targetRatio = targetRatio;
        // The ratios are set first because updateBounds reads them.
        updateBounds(endRect);
    }

    @Override
    public Object getValue(float percent) {
        // Returns the shared current rect, which the next call overwrites.
        return computeRect(percent);
    }

    @Override
    public RectF computeRect(float percent) {
        progress = percent;
        float eased = interpolator.getInterpolation(percent);
        // Going from 50x50 to 100x100, an eased value of 0.5 gives 75x75 around the center.
        float w = (startWidth + (endWidth - startWidth) * eased);
        float h = (startHeight + (endHeight - startHeight) * eased);
        current.set(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
        return current;
    }

    @Override
    public void updateBounds(RectF targetRect) {
        this.targetRect.set(GlUtils.computeCropRect(null, baseRect.width(), baseRect.height(), targetRect.width(), targetRect.height()));
        centerX = baseRect.centerX();
        centerY = baseRect.centerY();
        // one end uses the fitted rect, the other is scaled by the ratio of the two aspect ratios
        if (viewRatio >= targetRatio) {
            endWidth = this.targetRect.width();
            endHeight = this.targetRect.height();
            startHeight = this.targetRect.height() * (targetRatio / viewRatio);
            startWidth = this.targetRect.width() * (targetRatio / viewRatio);
        } else {
            startWidth = this.targetRect.width();
            startHeight = this.targetRect.height();
            endHeight = this.targetRect.height() * (viewRatio / targetRatio);
            endWidth = this.targetRect.width() * (viewRatio / targetRatio);
        }
        computeRect(progress);
    }
}
