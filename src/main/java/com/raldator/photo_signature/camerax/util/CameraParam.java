/*
 * Keeps a Builder and launches CameraActivity for a result from the builder's activity, passing on
 * only the builder's photo path.
 */
package com.raldator.photo_signature.camerax.util;

import android.app.Activity;
import android.content.Intent;

import com.raldator.photo_signature.camerax.CameraActivity;

/**
 * Settings for one camera session; start opens CameraActivity for the photo path.
 */
public class CameraParam {
    public static final String PHOTO_PATH = "photo_path";

    public final Builder builder;

    /**
     * The marker argument is ignored; only the builder is kept.
     */
    public CameraParam(Builder builder, Object marker) {
        this.builder = builder;
    }

    /**
     * The requestCode argument is used, not builder.requestCode. builder.activity must be set, or
     * the intent and start calls fail.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(builder.activity, CameraActivity.class);
        intent.putExtra(PHOTO_PATH, builder.photoPath);
        builder.activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        public Activity activity;
        public int requestCode;
        public int hintMargin;
        public int maskColor;
        public boolean audioEnable;
        public boolean hintEnable;
        public boolean photoViewEnable;
        public String photoPath;
    }
}
