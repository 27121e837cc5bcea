package gl.render;

import lib.media.render.TransferType;

/**
 * Pairs a transition's icon (a drawable resource id) and label with its transfer type.
 */
public class TransferSlot {
    public int iconRes;
    public String label;
    public TransferType item;

    /**
     * The values are stored as given, with no checks.
     */
    public TransferSlot(int iconRes, String label, TransferType item) {
        this.iconRes = iconRes;
        this.label = label;
        this.item = item;
    }
}
