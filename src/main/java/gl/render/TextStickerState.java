package gl.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker state of the editor's pages, one slot per page: the text index of the page's live
 * sticker and whether it is being edited; plus the drag offset and the rotation centre.
 */
public class TextStickerState {
    /**
     * These are static and shared by every editor. The slots match the pages only after reset, and
     * -1 means the page has no sticker.
     */
    public static List<Integer> textIndexes = new ArrayList<>();
    public static List<Boolean> editable = new ArrayList<>();
    public static float offsetX;
    public static float offsetY;
    public static float centerX;
    public static float centerY;

    /**
     * Empties the slots for pageCount pages without stickers.
     */
    public static void reset(int pageCount) {
        textIndexes.clear();
        editable.clear();
        for (int i = 0; i < pageCount; i++) {
            textIndexes.add(-1);
            editable.add(false);
        }
        offsetX = 0;
        offsetY = 0;
    }
}
