/*
 * A single-bitmap segment that draws its texture letterboxed. computeCrop fits the texture's
 * aspect ratio inside the layer bounds, centred, and writes the result into fitRect. Both prepare
 * and setBounds rerun it, so fitRect follows whichever of the texture or the bounds changes last.
 * draw does nothing until the segment is prepared. It then fills the background when a colour is
 * set and draws the texture into fitRect at scale 1.
 */
package gl.render;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Layer that fits its texture inside its bounds
 *
 */
public class FitLayer extends SingleBitmapSegment {

    public RectF fitRect = new RectF();
    public RectF scaledRect = new RectF();
    public Matrix matrix = new Matrix();
    /**
     * An ARGB colour. A value of 0 means no background fill is drawn.
     */
    public int backgroundColor;

    public FitLayer(int duration) {
        super(duration);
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
     * Fits the texture aspect inside the bounds, centred, and writes the result into fitRect.
     * Example: a 200 by 100 container with a square texture gives left 50, right 150.
     */
    public final void computeCrop() {
        // Skipped when there is no render state or the layer has a zero size, which would
        // otherwise divide by zero. fitRect then keeps its previous value.
        if (renderState != null && layerBounds.width() != 0 && layerBounds.height() != 0) {
            RectF rect = fitRect;
            final int textureWidth = (int) renderState.bounds.width();
            final int textureHeight = (int) renderState.bounds.height();
            final int containerWidth = (int) layerBounds.width();
            final int containerHeight = (int) layerBounds.height();
            if (rect == null) {
                rect = new RectF();
            }
            float containerRatio = (float) containerWidth / containerHeight;
            float textureRatio = (float) textureWidth / textureHeight;
            // Ratios within 0.01 of each other count as equal, so near matches fill the whole
            // layer with no bands.
            if (Math.abs(containerRatio - textureRatio) < 0.01) {
                rect.left = 0;
                rect.top = 0;
                rect.right = containerWidth;
                rect.bottom = containerHeight;
            } else if (textureRatio > containerRatio) {

                // The width of the container defines the image width after resizing
                rect.left = 0;
                rect.right = containerWidth;
                // Example: a 300 by 200 container with a 3:1 texture gives a height of 100, a top
                // of 50 and a bottom of 150.
                int imagePlaceSize = (int) (containerWidth / textureRatio);
                rect.top = containerHeight / 2 - imagePlaceSize / 2;
                rect.bottom = containerHeight / 2 + imagePlaceSize / 2;

            } else {
                // the height of the container defines image height after resizing
                rect.top = 0;
                rect.bottom = containerHeight;
                // Integer halving can lose a pixel. An odd width of 101 gives a half of 50, so the
                // rectangle ends up 100 wide.
                int imagePlaceSize = (int) (textureRatio * containerHeight);
                rect.left = containerWidth / 2 - imagePlaceSize / 2;
                rect.right = containerWidth / 2 + imagePlaceSize / 2;
            }
        }
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        if (!prepared) {
            return;
        }
        drawBackground(canvas);
        drawTexture(canvas, 1.0f);
    }


    /**
     * scale is applied around fitRect's centre. Example: a scale of 2 on a fitRect spanning 100 to
     * 200 gives 50 to 250.
     */
    public void drawTexture(GlCanvas canvas, float scale) {
        if (renderState != null && renderState.isReady(canvas)) {
            if (scale != 1.0f) {
                // A scale other than 1 scales the destination around its centre.
                matrix.setScale(scale, scale, fitRect.centerX(), fitRect.centerY());
                matrix.mapRect(scaledRect, fitRect);
                canvas.drawTexture(renderState.texture, renderState.bounds, scaledRect);
            } else {
                canvas.drawTexture(renderState.texture, renderState.bounds, fitRect);
            }
        }
    }

    public void drawBackground(GlCanvas canvas) {
        if (backgroundColor != 0) {
            canvas.fillRect(0, 0, layerBounds.width(), layerBounds.height(), backgroundColor);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The parent updates layerBounds first, and computeCrop reads the new size.
        super.setBounds(left, top, right, bottom);
        computeCrop();
    }
}
