/*
 * Runs on the UI thread once an image's display size is known, and hands the edit activity a
 * signature item with that width, height and file path but no bitmap, unless the activity is
 * finishing.
 */
package app.photo.draw;

import com.raldator.photo_signature.ui.PhotoEditActivity;

public class BitmapSizeRunnable implements Runnable {
    public final ImageSizeTarget imageSizeTarget;
    public final int[] sizeArr;

    public BitmapSizeRunnable(ImageSizeTarget imageSizeTarget, int[] sizeArr) {
        this.imageSizeTarget = imageSizeTarget;
        this.sizeArr = sizeArr;
    }

    @Override
    public void run() {
        if (imageSizeTarget.activity.isFinishing()) {
            return;
        }
        SignatureItem signature = new SignatureItem();
        signature.bitmap = null;
        signature.width = sizeArr[0];
        signature.height = sizeArr[1];
        signature.filePath = imageSizeTarget.path;
        PhotoEditActivity.addSignature(imageSizeTarget.activity, signature);
    }
}
