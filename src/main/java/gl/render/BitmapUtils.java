package gl.render;

import android.graphics.Bitmap;

public class BitmapUtils {
    /**
     * True for a bitmap that can be drawn: present, not recycled and not empty.
     */
    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }
}
