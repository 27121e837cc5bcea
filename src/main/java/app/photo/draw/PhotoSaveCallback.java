/*
 * Handles the result of a CameraX capture written to path: errors are only logged, while a saved
 * image switches the camera screen to its result view and shows the photo. The file is decoded,
 * then rotated using the EXIF matrix from PhotoUtils and mirrored when the front camera was used.
 * It is then cut to the screen's height-to-width ratio by keeping a vertically centered band.
 */
package app.photo.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.raldator.photo_signature.camerax.CameraActivity;

public class PhotoSaveCallback implements ImageCapture.OnImageSavedCallback {

    public final CameraActivity activity;
    public final String path;

    public PhotoSaveCallback(CameraActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        Log.e("wld_____", "Photo capture failed: ${exc.message}", exception);
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
        // Returns without changing the UI when startLayout is null.
        if (activity.startLayout == null) return;
        activity.startLayout.setVisibility(View.GONE);

        activity.resultPictureLayout.setVisibility(View.VISIBLE);

        activity.switchImage.setVisibility(View.INVISIBLE);
        activity.lightImage.setVisibility(View.INVISIBLE);
        activity.pictureParentLayout.setVisibility(View.VISIBLE);

        boolean isMirror = activity.isFrontCamera;
        Bitmap source = BitmapFactory.decodeFile(this.path);
        Bitmap bmp;
        if (source == null) {
            bmp = null;
        } else {
            Matrix matrix = PhotoUtils.getExifMatrix(this.path, isMirror);
            // Ratios are taken on the decoded bitmap before the matrix is applied, since
            // createBitmap crops first and then transforms. A 1000x3000 source on a 1080x2400
            // screen has ratio 3 > 2.22, so the height is 2222 and the band starts at (3000 -
            // 2222) >> 1 = 389.
            double srcRatio = source.getHeight() * 1.0 / source.getWidth();
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            double desRatio = activity.getResources().getDisplayMetrics().heightPixels * 1.0 / w;
            if (srcRatio > desRatio) {
                // 按屏幕比例裁剪
                int height = (int) (source.getWidth() * desRatio);
                bmp = Bitmap.createBitmap(source, 0, (source.getHeight() - height) >> 1, source.getWidth(), height, matrix, true);
            } else {
                bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            }
        }
        // An undecodable file leaves bmp null, which clears the image.
        activity.pictureImage.setImageBitmap(bmp);
    }
}
