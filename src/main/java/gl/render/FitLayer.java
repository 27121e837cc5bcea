package gl.render;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Layer that fits its texture inside its bounds
 *
 */
public class FitLayer extends SingleBitmapSegment {

    public RectF srcRect = new RectF();
    public RectF dstRect = new RectF();
    public Matrix matrix = new Matrix();
    public int cornerRadius;

    public FitLayer(int id) {
        super(id);
        scaleType = ScaleType.FIT_CENTER;
    }

    @Override
    public void prepare() {
        super.prepare();

        computeCrop();
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Fits the texture aspect inside the bounds, centred, and writes the result into srcRect.
     * Example: a 200 by 100 container with a square texture gives left 50, right 150.
     */
    public final void computeCrop() {
        if (renderState != null && layerBounds.width() != 0 && layerBounds.height() != 0) {
            RectF untouchedRect = srcRect;
            final int textureWidth = (int) renderState.bounds.width();
            final int textureHeight = (int) renderState.bounds.height();
            final int containerWidth = (int) layerBounds.width();
            final int containerHeight = (int) layerBounds.height();
            if (untouchedRect == null) {
                untouchedRect = new RectF();
            }
            float ratio0 = (float) containerWidth / containerHeight;
            float ratio1 = (float) textureWidth / textureHeight;
            // Ratios within 0.01 count as equal and take the whole container.
            if (Math.abs(ratio0 - ratio1) < 0.01) {
                untouchedRect.left = 0;
                untouchedRect.top = 0;
                untouchedRect.right = containerWidth;
                untouchedRect.bottom = containerHeight;
            } else if (ratio1 > ratio0) {

                // The width of the container defines the image width after resizing
                untouchedRect.left = 0;
                untouchedRect.right = containerWidth;
                int imagePlaceSize = (int) (containerWidth / ratio1);
                untouchedRect.top = containerHeight / 2 - imagePlaceSize / 2;
                untouchedRect.bottom = containerHeight / 2 + imagePlaceSize / 2;

            } else {
                // the height of the container defines image height after resizing
                untouchedRect.top = 0;
                untouchedRect.bottom = containerHeight;
                int imagePlaceSize = (int) (ratio1 * containerHeight);
                untouchedRect.left = containerWidth / 2 - imagePlaceSize / 2;
                untouchedRect.right = containerWidth / 2 + imagePlaceSize / 2;
            }
        }
    }

    @Override
    public void draw(GlCanvas canvas, float currentTime) {
        if (!prepared) {
            return;
        }
        applyRadius(canvas);
        drawTexture(canvas, 1.0f);
    }


    public void drawTexture(GlCanvas canvas, float alpha) {
        if (renderState != null && renderState.isReady(canvas)) {
            if (alpha != 1.0f) {
                // An alpha other than 1 scales the destination around its centre rather than
                // fading it.
                matrix.setScale(alpha, alpha, srcRect.centerX(), srcRect.centerY());
                matrix.mapRect(dstRect, srcRect);
                canvas.drawTexture(renderState.texture, renderState.bounds, dstRect);
            } else {
                canvas.drawTexture(renderState.texture, renderState.bounds, srcRect);
            }
        }
    }

    public void applyRadius(GlCanvas canvas) {
        if (cornerRadius != 0) {
            canvas.fillRect(0, 0, layerBounds.width(), layerBounds.height(), cornerRadius);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        computeCrop();
    }
}
