/*
 * Hosts a GraffitiBoard and wires its toolbar: back finishes the screen, undo and redo move the
 * newest stroke between the pen's history lists, clear resets the board, and save writes a PNG.
 * Undo and redo edit pen.history directly and then call pen.redraw, so the board's StateListener
 * is not called on this path. Save copies the pen bitmap onto a white bitmap of the same size, and
 * the toast reports success or failure by whether the file exists afterwards.
 */
package com.raldator.draft_whiteboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import java.io.File;
import java.util.List;

import app.permission.ActivityRequest;
import app.photo.draw.BitmapSaver;
import app.shared.common.core.util.ToastUtil;
import draw.listeners.Stroke;

/**
 * A white board to draw on with a finger; undo, redo, clear, and save as a PNG under external
 * storage.
 */
public class WhiteboardActivity extends BFYBaseActivity {
    /**
     * Assigned in initBaseView, and every button handler reaches the pen and its history through
     * it.
     */
    public GraffitiBoard graffitiBoard;

    /**
     * The screen opens only from the permission success callback; context must be a
     * BFYBaseActivity.
     */
    public static void startActivity(Context context, String security, ActivityRequest request) {
        // The lambda captures context and security and builds the intent only when request invokes
        // it, so nothing opens if it is never called.
        request.start((BFYBaseActivity) context, "whiteboard_storage", "存储权限：用于保存白板图片。",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                () -> {
                    Intent intent = new Intent(context, WhiteboardActivity.class);
                    intent.putExtra("security", security);
                    context.startActivity(intent);
                });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_whiteboard;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForBlack();
        // The tvSecurity view is hidden when SecurityVerify accepts this package name together
        // with the security extra, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(),
                getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        graffitiBoard = findViewById(R.id.whiteboard_board);
        findViewById(R.id.whiteboard_back).setOnClickListener(v -> finish());
        // Undo takes the last entry of strokes and appends it to undone. Redo below does the
        // reverse, so an undo followed by a redo restores the original order.
        findViewById(R.id.whiteboard_undo).setOnClickListener(
                v -> moveLastStroke(graffitiBoard.pen.history.strokes, graffitiBoard.pen.history.undone));
        findViewById(R.id.whiteboard_redo).setOnClickListener(
                v -> moveLastStroke(graffitiBoard.pen.history.undone, graffitiBoard.pen.history.strokes));
        findViewById(R.id.whiteboard_clear).setOnClickListener(v -> graffitiBoard.clear());
        findViewById(R.id.whiteboard_save).setOnClickListener(v -> save());
    }

    /**
     * Undo and redo: the last stroke of one list goes to the end of the other, then the board
     * redraws.
     */
    private void moveLastStroke(List<Stroke> from, List<Stroke> to) {
        // With an empty source list nothing moves, but the pen still redraws.
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
        }
        graffitiBoard.pen.redraw();
    }

    /**
     * The pen's bitmap is transparent, so it is drawn over white before it is written.
     */
    private void save() {
        Bitmap drawing = graffitiBoard.pen.bitmap;
        Bitmap bitmap = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The order matters: filling with white after drawing the bitmap would cover the strokes.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(drawing, 0, 0, null);
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        // The millisecond timestamp gives each save its own file name, so saves do not overwrite
        // each other unless two happen in the same millisecond.
        String name = "whiteboard_" + System.currentTimeMillis() + ".png";
        BitmapSaver.saveBitmap(new BitmapSaver(this, dir), bitmap, name);
        // Success is judged only by whether the file exists afterwards; saveBitmap returns nothing
        // that is checked here.
        File file = new File(dir, name);
        ToastUtil.show(this, file.exists() ? getString(R.string.whiteboard_saved, file.getPath())
                : getString(R.string.whiteboard_save_failed));
    }

    /**
     * Left empty: this screen needs no layer setup and no pre-create work.
     */
    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }
}
