/*
 * Keeps the base rect, a current rect that starts as a copy of startRect, and a progress value for
 * subclasses to work with. evaluate, called through AnimatedValue, returns getValue's result
 * unchanged.
 */
package gl.render;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Animated rect inside baseRect; evaluate gives getValue at the progress.
 */
public abstract class BaseTransition extends AnimatedValue {
    public Rect baseRect;
    public RectF current = new RectF();
    public float progress;

    public BaseTransition(Rect baseRect, RectF startRect, RectF endRect) {
        this.baseRect = baseRect;
        // RectF.set copies the four values, so later changes to startRect do not move current.
        current.set(startRect);
    }

    @Override
    public Object evaluate(float progress) {
        return getValue(progress);
    }

    public abstract Object getValue(float progress);

    public abstract RectF computeRect(float progress);

    public abstract void updateBounds(RectF targetRect);
}
