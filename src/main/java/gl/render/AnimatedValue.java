package gl.render;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Produces a value for a given animation progress.
 */
public abstract class AnimatedValue {

    /**
     * Maps progress before evaluation; the default linear interpolator leaves progress unchanged.
     */
    public TimeInterpolator interpolator = new LinearInterpolator();

    /**
     * @param progress animation progress
     * @return typed value
     */
    public abstract Object evaluate(float progress);
}
