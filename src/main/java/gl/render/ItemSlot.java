package gl.render;

import lib.media.render.FilterType;

/**
 * Pairs a slot position and label with the item placed there.
 */
public class ItemSlot {

    public int position;
    public String label;
    public FilterType item;

    public ItemSlot(int position, String label, FilterType item) {
        this.position = position;
        this.label = label;
        this.item = item;
    }
}
