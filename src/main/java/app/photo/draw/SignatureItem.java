/*
 * Holds one signature's bitmap, file path, width and height for the placement and touch code.
 */
package app.photo.draw;

import android.graphics.Bitmap;

import java.io.Serializable;

//签名条目
public class SignatureItem implements Serializable {
    public Bitmap bitmap;
    public String filePath;
    public int width;
    public int height;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
