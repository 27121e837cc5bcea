package gl.render;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class LayerGroup {
    public List<ScaleHelper> items = new ArrayList<ScaleHelper>();
    /**
     * Render bounds
     */
    public RectF bounds = new RectF();

    /**
     * Set the viewport that batch layer will render inside.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        // The RectF copy built here is not kept.
        bounds.set(left, top, right, bottom);
        new RectF(bounds);
    }

    /**
     * Copies the list, so later changes to newItems do not reach this group.
     */
    public void setItems(List<ScaleHelper> newItems) {
        items.clear();
        items.addAll(newItems);
    }


    public abstract void draw(GlCanvas canvas, float progress);

    public abstract void prepare();

    public abstract void release();

    public abstract int getCount();
}
