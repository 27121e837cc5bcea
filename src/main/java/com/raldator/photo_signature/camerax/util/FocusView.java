/*
 * Draws a square marker with a rounded-corner outline over a ConstraintLayout parent, centred on a
 * given point, and hides it again after a delay. The constructor builds the paint, rectangle,
 * Handler and hide runnable. configure must then fill in the size, color, stroke and timing; until
 * it runs, size is 0 and the view measures 0 by 0. showAt moves and shows the view and schedules
 * the runnable, which calls hide, and both hide and detaching cancel a pending run.
 */
package com.raldator.photo_signature.camerax.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.photo.draw.PhotoUtils;

public class FocusView extends View {
    public Paint paint;
    public RectF rect;
    public Handler handler;
    public Runnable hideRunnable;
    public int size;
    // seconds the view stays visible after showAt
    public int duration;
    public int color;
    public int strokeWidth;
    public int cornerRadius;

    public FocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void onHideTimeout() {
        hide();
    }

    // -1 selects the default for size, color, stroke width and corner radius
    public void configure(int sizePx, int colorValue, int durationSeconds, int strokeWidthPx, int radiusPx) {
        if (sizePx == -1) {
            size = PhotoUtils.dpToPx(getContext(), 60.0F);
        } else {
            size = sizePx;
        }

        if (colorValue == -1) {
            color = Color.GREEN;
        } else {
            color = colorValue;
        }

        // Unlike the other arguments, duration has no -1 default and is stored as given; 0 makes
        // showAt post the hide with no delay.
        duration = durationSeconds;
        if (strokeWidthPx == -1) {
            strokeWidth = PhotoUtils.dpToPx(getContext(), 2.0F);
        } else {
            strokeWidth = strokeWidthPx;
        }

        // The default radius comes from the size chosen just above, e.g. a size of 150 px gives a
        // radius of 30.
        if (radiusPx == -1) {
            cornerRadius = size / 5;
        } else {
            cornerRadius = radiusPx;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // The drawn rectangle spans the whole square view, from 0 to size on both axes.
        rect.top = 0.0F;
        rect.left = 0.0F;
        rect.right = rect.bottom = size;
    }

    public final void init() {
        // The no-argument Handler is bound to the looper of the thread that builds the view, so
        // the hide runs on that thread.
        handler = new Handler();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        hideRunnable = () -> {
            onHideTimeout();
        };
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here keeps a pending hide from running after the view has left the window.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from configure is used whatever the parent offers in the measure specs.
        setMeasuredDimension(size, size);
    }

    public void showAt(int x, int y) {
        setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        // Margins place the top-left corner, so half the size is subtracted to centre the square
        // on the point; e.g. size 60 at (100, 200) gives margins 70 and 170. The cast above throws
        // if the parent's params are not ConstraintLayout.LayoutParams.
        layoutParams.leftMargin = x - size / 2;
        layoutParams.topMargin = y - size / 2;
        setLayoutParams(layoutParams);
        invalidate();
        // A hide still pending from an earlier tap is dropped, so the new marker stays its full time.
        handler.removeCallbacks(hideRunnable);
        // duration is in seconds and is scaled to the milliseconds postDelayed expects.
        handler.postDelayed(hideRunnable, duration * 1000);
    }

    public void hide() {
        setVisibility(View.GONE);
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }
}
