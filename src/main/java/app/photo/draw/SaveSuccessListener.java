/*
 * A save callback that, unless the activity is finishing, moves to the UI thread to close the
 * dialog, show a success toast, open the save-success screen with the saved path, and finish the
 * edit activity with result code 111.
 */
package app.photo.draw;

import android.content.Intent;
import android.widget.Toast;

import com.raldator.photo_signature.ui.PhotoEditActivity;
import com.raldator.photo_signature.ui.PhotoSaveSuccessActivity;

public class SaveSuccessListener implements BitmapSaver.SaveCallback {
    public final PhotoEditActivity activity;

    public SaveSuccessListener(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onSaved() {
        if (activity.isFinishing()) {
            return;
        }
        // onSaved is called from whichever thread ran the save, so the UI work is moved to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoUtils.dismissDialog();
                Toast.makeText(activity, "图片保存成功", Toast.LENGTH_SHORT).show();

                Intent fileIntent = new Intent(activity, PhotoSaveSuccessActivity.class);
                // savedPath must be set before saving completes, or the success screen receives
                // null.
                fileIntent.putExtra("path", activity.savedPath);
                activity.startActivity(fileIntent);

                // setResult has to come before finish for the caller to receive 111.
                activity.setResult(111);
                activity.finish();
            }
        });
    }
}
