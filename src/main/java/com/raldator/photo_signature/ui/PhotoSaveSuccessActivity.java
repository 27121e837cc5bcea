/*
 * Shows the saved image whose path arrives in the "path" extra, with the aspect ratio stored under
 * the "pathRatio_ps" preference. The home button finishes the screen, and sharing is handled by
 * ShareClickListener, which receives the activity.
 */
package com.raldator.photo_signature.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import com.bumptech.glide.Glide;

import app.photo.draw.PhotoUtils;
import app.photo.draw.ShareClickListener;

public class PhotoSaveSuccessActivity extends BFYBaseActivity {
    public ImageView srcImage;
    public TextView shareButton;
    public String path = "";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_save_success_ps;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    private void onHomeClick(View view) {
        finish();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //禁止手势滑动
        setSwipeBackEnable(false);
        //适配底部虚拟键
        PhotoUtils.applyNavigationBarHeight(this, findViewById(R.id.iv_screen));
        //沉浸式状态栏
        setBarForBlack();
        //返回首页点击事件
        findViewById(R.id.tv_home).setOnClickListener(this::onHomeClick);

        srcImage = findViewById(R.id.iv_src);
        shareButton = findViewById(R.id.tv_share);

        PhotoUtils.attachPressEffect(shareButton);
        PhotoUtils.attachPressEffect(findViewById(R.id.tv_home));

        // The share listener is set before the path is checked, so it is installed even when the
        // screen then finishes because of a bad path.
        shareButton.setOnClickListener(new ShareClickListener(this));

        if (getIntent() == null) {
            finish();
        } else {

            path = getIntent().getStringExtra("path");
            // A null or empty path shows a toast and finishes without loading anything.
            if (path == null || path.equals("")) {
                Toast.makeText(PhotoSaveSuccessActivity.this, "图片路径错误！请更换", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) srcImage.getLayoutParams();
                // dimensionRatio takes a "width:height" string, and "9:16" is used when the
                // preference has no stored value.
                layoutParams.dimensionRatio = PreferenceUtil.getString("pathRatio_ps", "9:16");
                srcImage.setLayoutParams(layoutParams);
                Glide.with(PhotoSaveSuccessActivity.this).load(path).into(srcImage);
            }
        }
    }

}
