/*
 * Shows a photo whose path arrives in the "path" extra, lets the user place signature images over
 * it, select or delete one, and save the composed screen as a PNG. Its public fields are shared
 * state: helper classes from app.photo.draw receive the activity itself and read or write them.
 * initBaseView shows a progress dialog and starts LoadPhotoRunnable on a background thread. The
 * add button opens AddSignatureActivity with request 123, and a result of 155 makes Glide decode
 * the returned path into ImageSizeTarget. addSignature appends a view and wires its listeners, and
 * saving captures rootLayout on the UI thread before SaveBitmapTask writes it on another thread.
 */
package com.raldator.photo_signature.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.photo.draw.BitmapSaver;
import app.photo.draw.ImageLayoutListener;
import app.photo.draw.ItemTouchListener;
import app.photo.draw.LoadPhotoRunnable;
import app.photo.draw.PhotoUtils;
import app.photo.draw.SaveBitmapTask;
import app.photo.draw.SaveFailureRunnable;
import app.photo.draw.SaveSuccessListener;
import app.photo.draw.ScaleRotateTouchListener;
import app.photo.draw.ImageSizeTarget;
import app.photo.draw.SignatureItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditActivity extends BFYBaseActivity {
    public int offsetLeft;
    public int offsetTop;

    //屏幕宽度
    public int screenWidth;

    public TextView saveView;

    public ConstraintLayout rlAddSignature;

    public ImageView bgImage;

    public ConstraintLayout rootLayout;
    public ConstraintLayout flPhoto;
    public ImageView ivUserTest;
    public ImageView ivUserTest2;
    public ConstraintLayout blackLeftLayout;
    public ImageView leftImage, rightImage;
    public ConstraintLayout editLayout;

    //图片路径
    public String imagePath = "";

    //保存的图片路径
    public String savedPath = "";

    //保存的图片名字
    public String name = "";
    public float tvScale = 1.0f;

    public Bitmap bitmap;
    public boolean isPlaceholder;
    /**
     * Holds one entry per signature ever added, in order of adding; the index of an entry is also
     * the view's tag and the position of its centre in centerXs and centerYs.
     */
    public List<ImageView> signatureViews = new ArrayList<>();
    public List<Float> centerXs = new ArrayList<>();
    public List<Float> centerYs = new ArrayList<>();

    public enum TouchState { NONE, DOWN, MOVE }
    public TouchState touchState = TouchState.NONE;
    public float moveAngle = 0;
    public int lastSelectedIndex = -1;
    //当前选中的签名下标，10000 表示未选中
    public int selectedIndex;
    public int[] viewLocation = new int[2];
    public int[] savedLocation = new int[2];

    public float lastSpacing;
    public float lastX, lastY, lastAngle;

    public int signatureCount;
    /**
     * Counts every signature added, deleted ones included; it decides whether addSignature reuses
     * ivUserTest (0), ivUserTest2 (1) or creates a new ImageView (2 and up).
     */
    public int addedCount = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_edit_ps;
    }

    @Override
    public void onPrepareCreate() {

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

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // Screen width is cached in PhotoUtils.screenWidth, so it is measured only the first time
        // this screen opens in a process. Later openings reuse that width even if the display has
        // changed.
        if (PhotoUtils.screenWidth == 0) {
            //获取屏幕宽度
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            PhotoUtils.screenWidth = outMetrics.widthPixels;
        }
        screenWidth = PhotoUtils.screenWidth;

        //初始化视图
        initViews();
        //接受传参
        if (getIntent() == null) {
            finish();
        } else {
            imagePath = getIntent().getStringExtra("path");
            // A null or empty path shows a toast and finishes, but finish() does not return, so
            // the rest of this method still runs.
            if (imagePath == null || imagePath.equals("")) {
                Toast.makeText(PhotoEditActivity.this, "图片路径错误！请更换", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                //显示等待框
                PhotoUtils.showProgressDialog(this, "图片加载中...");
                // Load start time, kept in the public field startTime for the loader to read.
                startTime = System.currentTimeMillis();
                //加载图片
                new Thread(new LoadPhotoRunnable(this)).start();
            }
        }
        // Installed on every path through this method, including the ones that have already called
        // finish().
        rightImage.setOnTouchListener(new ScaleRotateTouchListener(this));
    }

    @Override
    public void initAnylayerShow() {

    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the activity is closing are dropped, so nothing is loaded into
        // a screen that is going away.
        if (isFinishing()) {
            return;
        }
        switch (requestCode) {
            // 123 matches the request code used when AddSignatureActivity is started, and 155 is
            // the result code that carries a signature path.
            case 123:
                if (resultCode == 155) {
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        if (path == null || path.equals("")) {
                            return;
                        }
                        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(PhotoEditActivity.this).asBitmap();
                        bitmapRequestBuilder.load(path);
                        // The image at the path is decoded asynchronously. ImageSizeTarget
                        // receives the bitmap later, so the activity may already be finishing by
                        // then.
                        bitmapRequestBuilder.into(new ImageSizeTarget(this, path));
                    }
                }
                break;

        }
    }
    //控件类
    public final void initViews() {
        saveView = findViewById(R.id.tv_save);
        rlAddSignature = findViewById(R.id.cl_add_signature);
        bgImage = findViewById(R.id.iv_bg);
        rootLayout = findViewById(R.id.flRoot);
        flPhoto = findViewById(R.id.cl_picture);
        ivUserTest = findViewById(R.id.ivUserTest);
        ivUserTest2 = findViewById(R.id.ivUserTest2);
        blackLeftLayout = findViewById(R.id.cl_black_left);
        leftImage = findViewById(R.id.ivLeft);
        rightImage = findViewById(R.id.ivBRight);
        editLayout = findViewById(R.id.cl_edit);
        PhotoUtils.attachPressEffect(saveView);
        PhotoUtils.attachPressEffect(rlAddSignature);

        saveView.setOnClickListener(this::saveImage);

        rlAddSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, and the current selection is cleared before the
                // picker opens.
                if (PhotoUtils.isRapidClick()) {
                    return;
                }
                PhotoEditActivity.hideEditLayout(PhotoEditActivity.this);
                startActivityForResult(new Intent(PhotoEditActivity.this, AddSignatureActivity.class), 123);
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10000 means nothing is selected, so there is nothing to delete.
                if (selectedIndex == 10000){
                    return;
                }
                // The view is only removed from the layout. signatureViews, centerXs and centerYs keep
                // its entry, so later indices and tags stay as they were, while signatureCount
                // counts only the signatures still visible.
                flPhoto.removeView(signatureViews.get(selectedIndex));
                signatureCount --;
                // Hiding save when no signature is left stops an unsigned photo from being saved;
                // INVISIBLE keeps the button's space in the layout.
                if (signatureCount == 0){
                    saveView.setVisibility(View.INVISIBLE);
                }
                clearSelection();
            }
        });
        findViewById(R.id.cl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditActivity.hideEditLayout(PhotoEditActivity.this);
            }
        });
    }
    /**
     * Same effect as hideEditLayout; this one is for code that runs inside the instance.
     */
    public final void clearSelection(){
        selectedIndex = 10000;
        if (editLayout != null){
            editLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Static form of clearSelection for callers that only hold a reference to the activity.
     */
    public static void hideEditLayout(PhotoEditActivity activity){
        activity.selectedIndex = 10000;
        if (activity.editLayout != null){
            activity.editLayout.setVisibility(View.INVISIBLE);
        }
    }

    //获取触摸点之间的角度
    public final float getRotation(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        // The angle is that of the vector from pointer 1 to pointer 0, in degrees from -180 to
        // 180; with pointer 0 at (100,0) and pointer 1 at (0,100), atan2(-100,100) gives -45. The
        // event must carry at least two pointers.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    //获取触摸点之间的距离
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Straight-line distance between the first two pointers; pointers at (0,0) and (30,40)
        // give 50.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Static wrapper so helpers holding only the activity can measure the pinch distance.
     */
    public static float spacingOf(PhotoEditActivity activity, MotionEvent event) {
        return activity.spacing(event);
    }


    public float originCenterY, originCenterX;
    public long startTime; //开始加载的时间

    private void saveImage(View v) {
        if (PhotoUtils.isRapidClick()) {
            return;
        }
        // If storage write permission is missing, only a toast points to settings; no permission
        // is requested here and nothing is saved.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(PhotoEditActivity.this, "请到设置-应用-权限管理中开启存储权限", Toast.LENGTH_SHORT).show();
        }else {
            // The selection is cleared and the edit frame hidden before rootLayout is captured
            // below, so the frame is invisible at capture time.
            selectedIndex = 10000;
            if (editLayout != null){
                editLayout.setVisibility(View.INVISIBLE);
            }

            //以当前时间作为保存图片名称
            this.name = System.currentTimeMillis() + ".png";
            // savedPath uses the same directory as the saver below and the same name passed to
            // SaveBitmapTask.
            savedPath = PhotoUtils.getExternalSignDir() + "/" + name;

            PhotoUtils.showProgressDialog(this, "图片保存中...");

            try {
                BitmapSaver saver = new BitmapSaver(this,PhotoUtils.getExternalSignDir());
                SaveSuccessListener listener = new SaveSuccessListener(this);
                // The snapshot of rootLayout (flRoot) is taken on the UI thread, and only the file write
                // happens on the background thread.
                Bitmap snapshot = ImageUtils.view2Bitmap(rootLayout);
                Thread bitmapSaveThread = new Thread(new SaveBitmapTask(saver,snapshot,this.name,listener));
                bitmapSaveThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (!this.isFinishing())
                    runOnUiThread(new SaveFailureRunnable(this));
            }
        }

    }
    /**
     * Returns without doing anything if the activity is finishing or the item is null. Otherwise
     * it appends a view, makes it the selection, sizes the view and the edit frame, and attaches
     * the layout and touch listeners.
     */
    public static void addSignature(PhotoEditActivity activity, SignatureItem signatureItem) {
        if (activity.isFinishing()){
            return;
        }
        if (signatureItem == null){
            return;
        }
        if (activity.addedCount ==0){
            activity.signatureViews.add(activity.ivUserTest);
        }else if (activity.addedCount ==1){
            activity.signatureViews.add(activity.ivUserTest2);
        }
        else {
            // The new view gets ConstraintLayout params and is added to flPhoto before the cast
            // further down, which needs ConstraintLayout.LayoutParams.
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT));
            activity.flPhoto.addView(imageView);
            activity.signatureViews.add(imageView);
        }

        activity.addedCount ++;
        // centerXs and centerYs get a 0 entry per signature, so they stay aligned index-for-index
        // with signatureViews.
        activity.centerXs.add(0f);
        activity.centerYs.add(0f);
        // The new signature becomes the selection; its index is always the last position in
        // signatureViews.
        activity.selectedIndex = activity.signatureViews.size() -1;
        // isPlaceholder describes only the most recently added signature; it is reset on each add.
        activity.isPlaceholder = false;

        // Without a bitmap, Glide loads the image from filePath. With a bitmap, the bitmap is
        // shown directly, and a filePath of "-1" or "" marks it as a placeholder.
        if (signatureItem.getBitmap() == null){
            Log.e("aasfasf","3"+signatureItem.filePath);
            Glide.with(activity).load(signatureItem.filePath).into(activity.signatureViews.get(activity.selectedIndex));
        }else {
            activity.signatureViews.get(activity.selectedIndex).setImageBitmap(signatureItem.getBitmap());
            if (signatureItem.filePath.equals("-1") || signatureItem.filePath.equals("")) {
                activity.isPlaceholder = true;
            }
        }

        // The tag stores the list index, so a view can be matched to its entries in centerXs and
        // centerYs.
        activity.signatureViews.get(activity.selectedIndex).setTag(activity.selectedIndex);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.signatureViews.get(activity.selectedIndex).getLayoutParams();
        layoutParams.width = signatureItem.width;
        layoutParams.height = signatureItem.height;
        activity.signatureViews.get(activity.selectedIndex).setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams editParams = (ConstraintLayout.LayoutParams) activity.editLayout.getLayoutParams();
        // The edit frame is 26dp larger than the signature in each dimension; a 200x100 px
        // signature at density 2 (52 px) gives a 252x152 px frame.
        editParams.width = layoutParams.width + SizeUtils.dp2px(26.0f);
        editParams.height = layoutParams.height + SizeUtils.dp2px(26.0f);
        if (activity.editLayout != null){
        activity.editLayout.setLayoutParams(editParams);
        }
        ImageView signatureView = activity.signatureViews.get(activity.selectedIndex);
        // A new layout listener is registered on each add, so it runs after the view has been laid
        // out at its new size.
        signatureView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(activity, signatureView, signatureItem));
        //触摸监听
        signatureView.setOnTouchListener(new ItemTouchListener(activity, signatureView, signatureItem));
    }
}
