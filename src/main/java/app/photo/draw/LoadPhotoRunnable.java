/*
 * Loads the photo being edited. On the calling thread it decodes the image path into a bitmap and
 * waits so the loading dialog stays visible. On the UI thread it then sets the root layout's
 * aspect ratio to the image's width:height and stores that ratio under a preference key. After 200
 * ms it dismisses the dialog and has Glide draw the image into the background view. An image that
 * fails to decode ends the activity with a toast.
 */
package app.photo.draw;

import android.os.Handler;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.photo_signature.ui.PhotoEditActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadPhotoRunnable implements Runnable {
    public final PhotoEditActivity activity;

    public LoadPhotoRunnable(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void run() {
        // Decoding and the sleep below block, so this must run off the UI thread.
        this.activity.bitmap = ImageUtils.getBitmap(this.activity.imagePath);

        long elapsed = System.currentTimeMillis() - this.activity.startTime;
        // If less than a second has passed since startTime, this sleeps a full second rather than
        // the remainder, so 300 ms elapsed gives about 1300 ms in total.
        if (elapsed < 1000) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have closed during loading; its views are then left alone.
                if (activity.isFinishing()) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                    activity.rootLayout.getLayoutParams();
                if (activity.bitmap != null && activity.bitmap.getWidth() > 0 && activity.bitmap.getHeight() > 0) {
                    // The ratio is pixel width:height, for example 1080:1920, which is the form
                    // dimensionRatio accepts.
                    String pathRatio = activity.bitmap.getWidth() + ":"
                        + activity.bitmap.getHeight();
                    params.dimensionRatio = pathRatio;
                    PreferenceUtil.put("pathRatio_ps", pathRatio);
                    activity.rootLayout.setLayoutParams(params);
                } else {
                    Toast.makeText(activity, "图片错误！请更换", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                // From here on activity.bitmap is recycled and must not be drawn; the display
                // below reloads the image from the path instead.
                if (activity.bitmap != null) {
                    activity.bitmap.recycle();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity can close during the 200 ms delay.
                        if (activity.isFinishing()) {
                            return;
                        }
                        PhotoUtils.dismissDialog();

                        // 加载图片路径并显示到背景图上
                        Glide.with(activity)
                            .load(activity.imagePath)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(activity.bgImage);
                    }
                }, 200);
            }
        });
    }
}
