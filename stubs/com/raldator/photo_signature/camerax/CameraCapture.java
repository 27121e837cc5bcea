package com.raldator.photo_signature.camerax;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the camera device (this machine has none): a capture writes a plain single-colour
 * JPEG frame to the requested file and reports to the real CameraX callback on the main thread.
 * It takes the capture's settings (front or back lens, flash mode), but with no lens or lamp to change
 * it writes the same frame for each.
 */
public final class CameraCapture {
    public static final int FRAME_WIDTH = 480;
    public static final int FRAME_HEIGHT = 640;
    public static final int FRAME_COLOR = Color.rgb(0x55, 0x88, 0xAA);

    private CameraCapture() {
    }

    public static void takePicture(Activity activity, File file, boolean frontCamera, int flashMode,
                                   ImageCapture.OnImageSavedCallback callback) {
        new Thread(() -> {
            Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            frame.eraseColor(FRAME_COLOR);
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("cannot encode the frame");
                    }
                }
                activity.runOnUiThread(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.onError(
                        new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
            }
        }).start();
    }
}
