package gl.render;

/**
 * Pairs a slot position and label with the item placed there.
 */
public class ItemSlot {

    public int position;
    public String label;
    public SlotItem item;

    public ItemSlot(int position, String label, SlotItem item) {
        this.position = position;
        this.label = label;
        this.item = item;
    }
}
