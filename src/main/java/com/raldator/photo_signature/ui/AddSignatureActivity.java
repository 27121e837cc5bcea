/*
 * Lets the user draw a signature on a GraffitiBoard, pick one of four stroke colors, change the
 * brush size, clear, undo and redo, and save the drawing as a PNG. initBaseView binds the views
 * and attaches helper objects and listeners. saveSignature checks hasSignature, picks the file
 * name and path, shows a progress dialog and posts ExportSignatureRunnable 1.5 seconds later.
 * exportSignature renders a given view to a bitmap, writes it on a new thread, and on success
 * returns the saved path to the caller and finishes.
 */
package com.raldator.photo_signature.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.photo_signature.graffiti.view.GraffitiBoard;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.photo.draw.AdjustSignatureSizeRunnable;
import app.photo.draw.BitmapSaver;
import app.photo.draw.BrushSizeListener;
import app.photo.draw.ExportSignatureRunnable;
import app.photo.draw.PhotoUtils;
import app.photo.draw.SaveBitmapTask;
import app.photo.draw.SignatureDrawView;
import app.photo.draw.util.UndoRedoStateCallback;

public class AddSignatureActivity extends BFYBaseActivity {
    // 已保存的电子版文件名（包括后缀名）
    public String fileName = "";
    public TextView saveButton;
    // 清屏/ 撤销/ 恢复
    public ImageView clearButton;
    public ImageView undoButton;
    public ImageView redoButton;
    
    public SeekBar paintSizeSeekBar;
    public View seekbarHeightView;

    public ConstraintLayout color1Layout;
    public ConstraintLayout color2Layout;
    public ConstraintLayout color3Layout;
    public ConstraintLayout color4Layout;

    public SignatureDrawView graffiti;
    public GraffitiBoard graffitiBoard;
    public TextView tipsView;

    /**
     * Save is refused while this is false; within this class only setHasSignature writes it.
     */
    public boolean hasSignature;
    /**
     * Built in saveSignature and handed back to the caller by setResultAndFinish.
     */
    public String savedPath = "";

    /**
     * Static setter that also returns the value it stored.
     */
    public static boolean setHasSignature(AddSignatureActivity activity, boolean hasSignature) {
        activity.hasSignature = hasSignature;
        return hasSignature;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_add_signature_ps;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }

   @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        // 绑定视图
        bindViews();
        // Undo and redo start disabled, and the board is given an UndoRedoStateCallback built on
        // this activity.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        graffitiBoard.setUndoRedoCallback(new UndoRedoStateCallback(this));
        // post queues the runnable on the UI thread, so it runs after this method returns rather
        // than during view setup.
        seekbarHeightView.post(new AdjustSignatureSizeRunnable(this));
        // The progress is set before the listener is registered, so BrushSizeListener is not told
        // about this initial value.
        paintSizeSeekBar.setProgress(21);
        paintSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
    }

    private void onCloseClick(View view) {
        finish();
    }

    public void hideTips() {
        // tipsView is only assigned in bindViews, so a call made before that does nothing.
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
    }
    public final void bindViews() {
        // 绑定视图控件
        saveButton = findViewById(R.id.tv_save);
        tipsView = findViewById(R.id.tv_tips);
        clearButton = findViewById(R.id.iv_clear);
        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);
        paintSizeSeekBar = findViewById(R.id.sb_paint_size);
        seekbarHeightView = findViewById(R.id.v_seekbar_height);
        color1Layout = findViewById(R.id.cl_color_1);
        color2Layout = findViewById(R.id.cl_color_2);
        color3Layout = findViewById(R.id.cl_color_3);
        color4Layout = findViewById(R.id.cl_color_4);
        // 拿到画板
        graffitiBoard = findViewById(R.id.mGraffitiBoard);
        PhotoUtils.attachPressEffect(saveButton);
        PhotoUtils.attachPressEffect(clearButton);
        PhotoUtils.attachPressEffect(undoButton);
        PhotoUtils.attachPressEffect(redoButton);
        // 注册监听器
        saveButton.setOnClickListener(this::saveSignature);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                graffitiBoard.clear();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                graffitiBoard.undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                graffitiBoard.redo();
            }
        });
        color1Layout.setOnClickListener(this::selectColor1);
        color2Layout.setOnClickListener(this::selectColor2);
        color3Layout.setOnClickListener(this::selectColor3);
        color4Layout.setOnClickListener(this::selectColor4);
    }
    private void saveSignature(View view) {
        // A tap that PhotoUtils.isRapidClick reports as too quick is dropped.
        if (PhotoUtils.isRapidClick()) return;
        if (!hasSignature) {
            ToastUtils.showShort("未检测到签名，无法保存！");
        } else {
            // A name is made only once per activity, so a later save reuses it and targets the
            // same path; e.g. a clock value of 1234567890123 gives 1234567890123.png.
            if (fileName.equals("")) {
                fileName = System.currentTimeMillis() + ".png";
            }

            savedPath = PhotoUtils.getSignDir() + "/" + this.fileName;
            // The dialog is dismissed on the success and failure paths of exportSignature.
            PhotoUtils.showProgressDialog(this, "签名保存中...");
            (new Handler()).postDelayed(new ExportSignatureRunnable(this), 1500L);
        }
    }
    /**
     * The bitmap is taken from the given view on the calling thread, while the file is written on
     * a new thread. onSaved may therefore run off the UI thread, which is why its work goes
     * through runOnUiThread.
     */
    public final void exportSignature(View view) {
        try {
            BitmapSaver saver = new BitmapSaver(this, PhotoUtils.getSignDir());
            BitmapSaver.SaveCallback callback = new BitmapSaver.SaveCallback() {
                @Override
                public void onSaved() {
                    // Once the activity is finishing, nothing is done: the dialog stays and no
                    // result is set.
                    if (AddSignatureActivity.this.isFinishing()) {
                    } else {
                        AddSignatureActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PhotoUtils.dismissDialog();
                                AddSignatureActivity.onSaveSucceeded(AddSignatureActivity.this);
                            }
                        });
                    }
                }
            };
            Bitmap signBitmap = ImageUtils.view2Bitmap(view);
            new Thread(new SaveBitmapTask(saver, signBitmap, this.fileName, callback)).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (AddSignatureActivity.this.isFinishing()) {
            } else {
                AddSignatureActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtils.dismissDialog();
                        ToastUtils.showShort("签名生成失败");
                    }
                });
            }
        }
    }
    public final void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("path", savedPath);
        // The caller receives result code 155 with the saved path in the "path" extra.
        setResult(155, intent);
        finish();
    }
    private void selectColor1(View view) {
        updateColorSelection(0);
    }

    private void selectColor2(View view) {
        updateColorSelection(1);
    }

    private void selectColor3(View view) {
        updateColorSelection(2);
    }

    private void selectColor4(View view) {
        updateColorSelection(3);
    }
    /**
     * All four swatch backgrounds are reset on each call, so exactly one shows its selected
     * drawable for indices 0 to 3. Any other index leaves all four unselected and the stroke color
     * unchanged.
     */
    public final void updateColorSelection(int selectedIndex) {
        color1Layout.setBackgroundResource(selectedIndex == 0 ? R.drawable.bg_color_1_s_photo_signature : R.drawable.bg_none_photo_signature);
        color2Layout.setBackgroundResource(selectedIndex == 1 ? R.drawable.bg_color_2_s_photo_signature : R.drawable.bg_none_photo_signature);
        color3Layout.setBackgroundResource(selectedIndex == 2 ? R.drawable.bg_color_3_s_photo_signature : R.drawable.bg_none_photo_signature);
        color4Layout.setBackgroundResource(selectedIndex == 3 ? R.drawable.bg_color_4_s_photo_signature : R.drawable.bg_none_photo_signature);
        // The drawing view is fetched from the board on first use and cached. While the board
        // returns null, only the swatches change.
        if (graffiti == null) {
            graffiti = graffitiBoard.getGraffiti();
        }
        if (graffiti!=null){
            switch (selectedIndex) {
                case 0:
                    graffiti.setStrokeColor(Color.BLACK);
                    break;
                case 1:
                    graffiti.setStrokeColor(-2555877);
                    break;
                case 2:
                    graffiti.setStrokeColor(-5592406);
                    break;
                case 3:
                    graffiti.setStrokeColor(Color.BLUE);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Static entry point that only calls setResultAndFinish on the given activity.
     */
    public static void onSaveSucceeded(AddSignatureActivity activity) {
        activity.setResultAndFinish();
    }
}
