/*
 * Only the first item is drawn; prepare fits every item to the group's bounds, release drops them
 * all, and getCount is always 1.
 */
package gl.render;

import android.graphics.RectF;

/**
 * One photo: cropped over the whole bounds and dimmed as a background, with the whole photo
 * fitted on top of it.
 */
public class DefaultLayerGroup extends LayerGroup {
    public RectF fitRect = new RectF();

    @Override
    public void draw(GlCanvas canvas, float progress) {
        // Nothing is drawn until a first item exists and its texture is ready on this canvas.
        if (items.isEmpty() || items.get(0) == null || !items.get(0).isReady(canvas)) return;
        ScaleHelper photo = items.get(0);
        RectF whole = new RectF(photo.viewport);
        canvas.drawTexture(photo.texture, photo.bounds, bounds);
        // Alpha 0x99 is 153 of 255, about 60% black over the cropped background.
        canvas.fillRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 0x99000000);
        // computeCropRect returns the fitted rect relative to the origin, so the next line shifts
        // it into the group's bounds.
        fitRect.set(GlUtils.computeCropRect(null, (int) bounds.width(), (int) bounds.height(), whole.width(), whole.height()));
        fitRect.offset(bounds.left, bounds.top);
        canvas.drawTexture(photo.texture, whole, fitRect);
    }

    @Override
    public void prepare() {
        for (ScaleHelper item : items) {
            if (item != null) item.updateBounds(bounds);
        }
    }

    @Override
    public void release() {
        items.clear();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
