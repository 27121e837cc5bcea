/*
 * Shows the chosen gallery photos one per page in a pager the user cannot swipe, with a thumbnail
 * strip and previous/next buttons for moving between pages. Photos arrive as GalleryPhoto
 * parcelables and are turned into absolute file paths that feed both adapters and the page title.
 * The page index lives in two places: currentPosition, set by the page callback, and the static
 * PhotoPagerAdapter.currentIndex, moved by the buttons, so the two change together. "Next step"
 * renders each page's editor view to a PNG in the cache directory on a worker thread behind a
 * loading layer, then returns to the UI thread and opens GifGenerateActivity with the saved paths.
 * Skip sends the original paths instead.
 */
package com.raldator.expression_package;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.raldator.expression_package.bean.GalleryPhoto;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import gl.render.ThumbnailAdapter;
import gl.render.StatusBarUtils;
import gl.render.PhotoPagerAdapter;
import gl.render.TextStickerState;
import gl.render.ThemeUtils;
import gl.render.GlUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class PhotoEditorActivity extends BFYBaseActivity {

    public ImageView screenImage;
    public ImageView pageBackButton;
    public TextView pageTitle;
    public TextView skipButton;
    public ViewPager2 viewPager;
    public RecyclerView previewList;
    public TextView addTextView;
    public TextView previousImageButton;
    public TextView nextImageButton;
    public TextView nextButton;
    public List<GalleryPhoto> selectedPhotos;
    /**
     * Absolute paths of selectedPhotos, in the same order; the pager adapter, thumbnail adapter,
     * page title and skip action all index into this list.
     */
    public ArrayList<String> photoPaths;
    public PhotoPagerAdapter previewAdapter;
    public ThumbnailAdapter thumbnailAdapter;
    /**
     * Index of the page on screen, written only by onPageSelected; the previous and next handlers
     * add or subtract one from it to choose the target page.
     */
    public int currentPosition;

    /**
     * Set when the loading layer binds its data, so navigateToGifGenerate can dismiss it; stays
     * null until showLoadingDialog has bound a layer.
     */
    public AnyLayer loadingLayer;
    /**
     * Filled on the worker thread by saveBitmapsToCache and read on the UI thread only after that
     * loop has ended.
     */
    public List<String> savedPaths = new ArrayList<>();

    /**
     * Passes the unedited source paths, so nothing added on the pages is rendered; finish drops
     * this screen from the back stack.
     */
    private void onSkipClick(View view) {
        Intent intent = new Intent(this, GifGenerateActivity.class);
        intent.putExtra("pathResult", photoPaths);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the sticker frame and editing on the page being left before moving. Then it
     * decrements the shared index in step with the pager. The page callback hides this button on
     * the first page whenever there is more than one photo.
     */
    private void onPreviousClick(View view) {
        previewAdapter.stickerFrames.get(PhotoPagerAdapter.currentIndex).setVisibility(View.INVISIBLE);
        TextStickerState.editable.set(PhotoPagerAdapter.currentIndex,false);
        PhotoPagerAdapter.editState=0;
        thumbnailAdapter.setSelectedPosition(--PhotoPagerAdapter.currentIndex);
        viewPager.setCurrentItem(currentPosition - 1, false);
    }

    /**
     * Mirrors onPreviousClick in the other direction; on the last page the callback makes this
     * button INVISIBLE, so the index is not moved past the end by this path.
     */
    private void onNextClick(View view) {
        previewAdapter.stickerFrames.get(PhotoPagerAdapter.currentIndex).setVisibility(View.INVISIBLE);
        TextStickerState.editable.set(PhotoPagerAdapter.currentIndex,false);
        PhotoPagerAdapter.editState=0;
        thumbnailAdapter.setSelectedPosition(++PhotoPagerAdapter.currentIndex);
        viewPager.setCurrentItem(currentPosition + 1, false);
    }

    /**
     * Hides the frame on the current page and ends its editing before the pages are drawn to
     * bitmaps.
     */
    private void onNextStepClick(View view) {
        previewAdapter.stickerFrames.get(PhotoPagerAdapter.currentIndex).setVisibility(View.INVISIBLE);
        TextStickerState.editable.set(PhotoPagerAdapter.currentIndex,false);
        PhotoPagerAdapter.editState=0;
        //先保存后跳转
        showLoadingDialog("");
        // File writes run off the main thread; saveBitmapsToCache posts the navigation back to the
        // UI thread when its loop ends.
        new Thread(() -> saveBitmapsToCache()).start();
    }

    public final void initClickListeners() {
        pageBackButton.setOnClickListener(this::onBackClick);
        skipButton.setOnClickListener(this::onSkipClick);
        previousImageButton.setOnClickListener(this::onPreviousClick);
        nextImageButton.setOnClickListener(this::onNextClick);
        nextButton.setOnClickListener(this::onNextStepClick);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_editor_expression_package;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        StatusBarUtils.setColor(this, Color.WHITE); //顶部状态栏

        screenImage = findViewById(R.id.iv_screen);
        pageBackButton = findViewById(R.id.iv_page_back);
        pageTitle = findViewById(R.id.tv_page_title);
        skipButton = findViewById(R.id.tv_skip);
        viewPager = findViewById(R.id.view_pager_2);
        previewList = findViewById(R.id.rv_preview_content);
        addTextView = findViewById(R.id.tv_add_text);
        previousImageButton = findViewById(R.id.tv_previous_img);
        nextImageButton = findViewById(R.id.tv_next_img);
        nextButton = findViewById(R.id.tv_next);

        //全局控件字体颜色，控件背景颜色
        //背景
        GlUtils.applyStatusBarHeight(this, screenImage);
        //其他控件
        ThemeUtils.applyTextTheme(skipButton);
        //添加文字
        ThemeUtils.applyTextTheme(addTextView);
        ThemeUtils.applyTextTheme(previousImageButton);
        ThemeUtils.applyTextTheme(nextImageButton);
        ThemeUtils.applyTextTheme(nextButton);
        // The index is static, so it keeps a value from any earlier instance of this screen;
        // resetting it matches the pager, which starts on page 0.
        PhotoPagerAdapter.currentIndex = 0;
        initClickListeners();

        // getBundleExtra returns null when the "bundle" extra is absent, and this chained call
        // then throws, so callers must always supply it.
        selectedPhotos = getIntent().getBundleExtra("bundle").getParcelableArrayList("selectPhoto");
        photoPaths = new ArrayList<>();
        for (GalleryPhoto galleryPhoto : selectedPhotos) {
            photoPaths.add(UriUtils.uri2File(galleryPhoto.getContentUri()).getAbsolutePath());
        }
        previewAdapter = new PhotoPagerAdapter(this, photoPaths, addTextView);
        viewPager.setAdapter(previewAdapter);
        // Paging happens only through the buttons, which keeps currentPosition and the shared
        // index in step.
        viewPager.setUserInputEnabled(false); //去掉滚动效果
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("onPageSelected", "onPageSelected: "+position);
                    currentPosition = position;
                // Title is one-based, e.g. position 2 with 5 paths shows "3/5".
                pageTitle.setText(String.format("%s/%s", position + 1, photoPaths.size()));
                // With a single photo the buttons keep whatever visibility the layout gives them.
                if (photoPaths.size() == 1) return;
                //点击底部预览按钮布局
                if (currentPosition == 0) {
                    previousImageButton.setVisibility(View.GONE);
                    nextImageButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                } else if (currentPosition == photoPaths.size() - 1) {
                    previousImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    previousImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }

            }
        });
        // Thumbnails use the same path list, so strip positions match pager positions.
        thumbnailAdapter = new ThumbnailAdapter(this, photoPaths);
        previewList.setAdapter(thumbnailAdapter);
    }


    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Runs on the UI thread after saving ends; dismisses the loading layer if it is showing, then
     * hands savedPaths on and closes this screen.
     */
    private void navigateToGifGenerate() {
        if (loadingLayer != null && loadingLayer.isShow()) {
            loadingLayer.dismiss();
        }
        Intent intent = new Intent(this, GifGenerateActivity.class);
        // The cast selects the Serializable overload of putExtra because the field is declared as
        // a List; the object behind it is an ArrayList.
        intent.putExtra("pathResult", (Serializable) savedPaths);
        startActivity(intent);
        finish();
    }

    private void onBackClick(View view) {
        // Avoids calling finish a second time while the activity is already closing.
        if (isFinishing()) return;
        this.finish();
    }

    /**
     * The layer ignores the back key and outside touches, so it stays until navigateToGifGenerate
     * dismisses it.
     */
    public final void showLoadingDialog(String message) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_loading_expression_package)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)
                .bindData(layer -> bindLoadingLayer(message, layer))
                .show();
    }

    /**
     * Draws every editor view to a bitmap and writes it as a PNG into the cache directory, one
     * file per page. A page whose write throws is logged and skipped, and the loop continues with
     * the next page.
     */
    private void saveBitmapsToCache() {
        for (int i = 0; i < previewAdapter.editorViews.size(); i++) {
            Bitmap bitmap = ImageUtils.view2Bitmap(previewAdapter.editorViews.get(i));
            // The file name is the current time in milliseconds plus the page index, so pages
            // saved in the same millisecond keep their own files.
            String cacheAddress = String.valueOf(System.currentTimeMillis());
            File folder = getCacheDir();
            // For example, a time value of 12345 and page 2 give "12345_2.png".
            File file = new File(folder, cacheAddress + "_" + i + ".png");
            String targetPath = file.getAbsolutePath();
            try {

                // Creates the cache directory if it is not there before the file is written.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetPath)));
                // Only a page that was written is passed on, so savedPaths keeps page order and
                // skips a page whose file failed.
                savedPaths.add(targetPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Navigation happens however many writes succeeded; if every page failed, savedPaths is
        // empty.
        runOnUiThread(this::navigateToGifGenerate);
    }

    /**
     * Keeps the layer for later dismissal, shows the message and spins the loading image around
     * its centre, one full turn every 2.5 seconds at constant speed, repeating without end.
     */
    private void bindLoadingLayer(String loadingMessage, AnyLayer anyLayer) {
        loadingLayer = anyLayer;
        TextView loadingTextView = anyLayer.getView(R.id.tv_loading);
        loadingTextView.setText(loadingMessage);
        ImageView loadingImage = anyLayer.getView(R.id.iv_loading);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);
    }

}
