/*
 * Pairs a texture with a viewport. updateBounds chooses the rectangle to draw into from the scale
 * type, and isReady uploads the texture the first time it is asked.
 */
package gl.render;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Holds a texture and computes its bounds inside the viewport
 *
 */
public class ScaleHelper {

    public RectF bounds = new RectF();
    public ScaleType scaleType;
    public BitmapTexture texture;

    public Rect viewport = new Rect();

    public ScaleHelper() {
        scaleType = ScaleType.CENTER_CROP;
    }

    public void updateBounds(RectF imageBounds) {
        // Null or empty image bounds fall back to the whole viewport.
        if (imageBounds == null || imageBounds.width() <= 0 || imageBounds.height() <= 0) {
            bounds.set(viewport);
            return;
        }
        // ordinal 0 fits the image inside the viewport, 1 and 2 take the whole viewport
        switch (scaleType.ordinal()) {
            case 0:
                bounds.set(
                        GlUtils.computeCropRect(null,
                                viewport.width(),
                                viewport.height(),
                                imageBounds.width(),
                                imageBounds.height()
                        )
                );
                break;
            case 1:
            case 2:
                bounds.set(viewport);
                break;
            default:
                break;
        }
    }

    public boolean isReady(GlCanvas canvas) {
        if (texture == null) {
            return false;
        }

        if (texture.isUploaded()) {
            return true;
        }

        // isReady has a side effect: the first call uploads the texture, and the result reports
        // whether that upload took.
        texture.upload(canvas);
        return texture.isUploaded();
    }
}
