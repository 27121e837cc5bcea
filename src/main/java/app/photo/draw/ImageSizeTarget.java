/*
 * Glide target that takes a loaded bitmap, fits its size into a 350 by 700 box keeping its aspect
 * ratio, and posts the size with the file path to the UI thread through BitmapSizeRunnable.
 */
package app.photo.draw;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.photo_signature.ui.PhotoEditActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageSizeTarget extends SimpleTarget<Bitmap> {
    public final PhotoEditActivity activity;
    public final String path;

    public ImageSizeTarget(PhotoEditActivity activity, String filePath) {
        super();
        this.activity = activity;
        this.path = filePath;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
        // Stays 250 by 250 when the bitmap has no positive width and height.
        int[] sizeArr = new int[]{250, 250};
        if (resource != null) {
            int width = resource.getWidth();
            int height = resource.getHeight();
            if (width > 0 && height > 0) {
                int pageWidth = 350;
                int pageHeight = 700;
                // Width is capped first, then height, using integer division that rounds down:
                // 1400 by 2000 becomes 350 by 500, and 300 by 1400 becomes 150 by 700.
                if (width > pageWidth) {
                    height = height * pageWidth / width;
                    width = pageWidth;
                }
                if (height > pageHeight) {
                    width = width * pageHeight / height;
                    height = pageHeight;
                }
                sizeArr[0] = width;
                sizeArr[1] = height;
            }
        }

        activity.runOnUiThread(new BitmapSizeRunnable(this, sizeArr));
    }
}
