package gl.render;

import lib.media.render.TransferType;

/**
 * Pairs a slot position and label with its text item.
 */
public class TextSlot {
    public int position;
    public String label;
    public TransferType item;

    public TextSlot(int position, String label, TransferType item) {
        this.position = position;
        this.label = label;
        this.item = item;
    }
}
