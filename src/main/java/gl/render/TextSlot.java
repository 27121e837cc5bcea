package gl.render;

/**
 * Pairs a slot position and label with its text item.
 */
public class TextSlot {
    public int position;
    public String label;
    public TextSlotItem item;

    public TextSlot(int position, String label, TextSlotItem item) {
        this.position = position;
        this.label = label;
        this.item = item;
    }
}
