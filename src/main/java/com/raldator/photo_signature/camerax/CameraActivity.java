/*
 * Lets the user flip camera facing and flash, then calls CameraCapture for each shutter tap with
 * the current settings and a PhotoSaveCallback tied to the same path. The views found at setup are
 * the start, result and picture layouts that the capture flow works with. Confirm ends the screen
 * with RESULT_OK and the path under picture_path_key.
 */
package com.raldator.photo_signature.camerax;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.ImageCapture;

import com.raldator.photo_signature.camerax.util.CameraParam;
import com.raldator.photo_signature.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.io.File;

import app.photo.draw.PhotoSaveCallback;

/**
 * Takes one photo into the path from CameraParam, with the front or back camera and the flash on or
 * off, shows it, and returns the path on confirm.
 */
public class CameraActivity extends BFYBaseActivity {
    public View startLayout;
    public View resultPictureLayout;
    public View switchImage;
    public View lightImage;
    public View pictureParentLayout;
    public ImageView pictureImage;
    public boolean isFrontCamera;
    public int flashMode = ImageCapture.FLASH_MODE_OFF;
    /**
     * Read once from the intent. Capture writes to this path and confirm returns it, so both use
     * the same file.
     */
    public String photoPath;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_camera_ps;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        photoPath = getIntent().getStringExtra(CameraParam.PHOTO_PATH);
        startLayout = findViewById(R.id.cl_camera_start);
        resultPictureLayout = findViewById(R.id.cl_camera_result);
        switchImage = findViewById(R.id.iv_camera_switch);
        lightImage = findViewById(R.id.iv_camera_light);
        pictureParentLayout = findViewById(R.id.cl_camera_picture);
        pictureImage = findViewById(R.id.iv_camera_picture);
        // Only the flag flips here; it takes effect at the next capture.
        switchImage.setOnClickListener(v -> isFrontCamera = !isFrontCamera);
        lightImage.setOnClickListener(v -> {
            // Flash toggles only between ON and OFF, and the icon's selected state shows ON.
            flashMode = flashMode == ImageCapture.FLASH_MODE_ON ? ImageCapture.FLASH_MODE_OFF : ImageCapture.FLASH_MODE_ON;
            lightImage.setSelected(flashMode == ImageCapture.FLASH_MODE_ON);
        });
        // Each tap builds a new File and callback from the current facing and flash. A missing
        // photo_path extra makes the File constructor throw.
        findViewById(R.id.iv_camera_capture).setOnClickListener(v -> CameraCapture.takePicture(this, new File(photoPath),
                isFrontCamera, flashMode, new PhotoSaveCallback(this, photoPath)));
        findViewById(R.id.tv_camera_confirm).setOnClickListener(v -> {
            // Confirm returns the path as it came in; the caller reads it under picture_path_key.
            setResult(RESULT_OK, new Intent().putExtra("picture_path_key", photoPath));
            finish();
        });
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {
    }
}
