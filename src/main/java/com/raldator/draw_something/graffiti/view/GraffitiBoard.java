/*
 * Turns touch events into strokes on a SmoothPen and paints the pen's bitmap in onDraw.
 * ACTION_DOWN starts a fresh PointStroke and empties the pen's point buffer, and ACTION_MOVE adds
 * points. ACTION_UP adds the closing point, appends the stroke to history.strokes and empties
 * history.undone. Whenever the view size changes, the pen gets the new size and a rebuilt bitmap.
 * The StateListener, if set, is told after each finished stroke and after each reset.
 */
package com.raldator.draw_something.graffiti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import draw.listeners.PointStroke;
import draw.listeners.SmoothPen;
import draw.listeners.StrokeCallbacks;

/**
 * Finger drawing board: feeds touch points to a SmoothPen, shows its bitmap and keeps each
 * finished stroke in the pen's history for undo and redo.
 */
public class GraffitiBoard extends View implements StrokeCallbacks.InvalidateCallback {

    /**
     * Told when strokes are added or removed, so undo and redo buttons can follow.
     */
    public interface StateListener {
        /**
         * Called after a stroke ends and after reset; canUndo and canRedo give the state to show.
         */
        void updateButtons();
    }

    public SmoothPen pen;
    public StateListener stateListener;
    /**
     * Set when any move in the current gesture lands on a point other than the down point.
     * ACTION_UP reads it to decide whether to add an extra point.
     */
    private boolean moved;
    private float downX;
    private float downY;

    public GraffitiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pen reports invalidations back to this view through its listener.
        pen = new SmoothPen(context);
        pen.listener = this;
    }

    public void setUndoRedoCallback(StateListener listener) {
        stateListener = listener;
    }

    public boolean canUndo() {
        return !pen.history.strokes.isEmpty();
    }

    public boolean canRedo() {
        return !pen.history.undone.isEmpty();
    }

    public void clear() {
        reset();
    }

    /**
     * Erases the drawing and its undo/redo history.
     */
    public void reset() {
        // Both history lists are emptied before pen.reset, so an erased stroke can't come back
        // through redo.
        pen.history.strokes.clear();
        pen.history.undone.clear();
        pen.reset();
        if (stateListener != null) {
            stateListener.updateButtons();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pen.width = w;
        pen.height = h;
        // The old bitmap is dropped before ensureBitmap runs with the new width and height, and
        // redraw then repaints from the history.
        pen.bitmap = null;
        pen.ensureBitmap();
        pen.redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pen.bitmap != null) {
            canvas.drawBitmap(pen.bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                // Each gesture gets its own stroke object, whose listener is this view, the same
                // as the pen's.
                pen.stroke = new PointStroke();
                pen.stroke.listener = this;
                // Points left over from the previous stroke are discarded, and lastX and lastY
                // restart at the down point.
                pen.points.clear();
                pen.lastX = x;
                pen.lastY = y;
                pen.addPoint(pen.obtainPoint(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                // The comparison is exact on floats, so any movement, even a fraction of a pixel,
                // counts as moved.
                if (x != downX || y != downY) {
                    moved = true;
                }
                pen.resetBounds(x, y);
                pen.addPoint(pen.obtainPoint(x, y));
                break;
            case MotionEvent.ACTION_UP:
                // A curve needs four points: a tap without movement gets one a pixel off.
                if (!moved) {
                    pen.addPoint(pen.obtainPoint(x + 1.0f, y + 1.0f));
                }
                pen.resetBounds(x, y);
                pen.addPoint(pen.obtainPoint(x, y));
                // A stroke enters the history only here. A cancelled gesture falls to default and
                // is never stored.
                pen.history.strokes.add(pen.stroke);
                // Any new stroke discards the redo list.
                pen.history.undone.clear();
                if (stateListener != null) {
                    stateListener.updateButtons();
                }
                break;
            default:
                // Other actions, such as ACTION_CANCEL or extra pointers, are not consumed and
                // skip the invalidate.
                return false;
        }
        invalidate();
        return true;
    }
}
