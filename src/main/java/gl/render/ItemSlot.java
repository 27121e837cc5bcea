package gl.render;

import lib.media.render.FilterType;

/**
 * Pairs a filter's icon (a drawable resource id) and label with its filter type.
 */
public class ItemSlot {

    public int iconRes;
    public String label;
    public FilterType item;

    public ItemSlot(int iconRes, String label, FilterType item) {
        this.iconRes = iconRes;
        this.label = label;
        this.item = item;
    }
}
