/*
 * Closes the progress dialog and shows a short failure toast on the photo edit activity; creating
 * the toast needs a looper thread, so run it on the UI thread.
 */
package app.photo.draw;

import android.widget.Toast;

import com.raldator.photo_signature.ui.PhotoEditActivity;

public class SaveFailureRunnable implements Runnable {
    public final PhotoEditActivity activity;

    public SaveFailureRunnable(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhotoUtils.dismissDialog();
        Toast.makeText(this.activity, "图片保存失败", Toast.LENGTH_SHORT).show();
    }
}
