/*
 * Feeds every touch to a SignatureDrawView and paints the drawer's bitmap. Undo and redo move the
 * last item between history.strokes and history.redoStrokes, then rebuild the canvas. After each
 * finished stroke, undo, redo or clear, notifyState reports whether each list is non-empty to the
 * UndoRedoStateCallback and invalidates the view.
 */
package com.raldator.photo_signature.graffiti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import app.photo.draw.DrawCallbacks;
import app.photo.draw.SignatureDrawView;
import app.photo.draw.StrokeItem;
import app.photo.draw.util.UndoRedoStateCallback;

/**
 * Signature board: passes touches to its SignatureDrawView, shows the drawer's bitmap and moves
 * strokes between the drawer's history lists for undo and redo.
 */
public class GraffitiBoard extends View implements DrawCallbacks.DrawListener {
    public final SignatureDrawView drawer;
    public UndoRedoStateCallback undoRedoCallback;

    public GraffitiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new SignatureDrawView(getContext());
        // Each stroke copies this listener on its first touch, and redraw reports through it.
        drawer.listener = this;
    }

    public SignatureDrawView getGraffiti() {
        return drawer;
    }

    public void setUndoRedoCallback(UndoRedoStateCallback callback) {
        this.undoRedoCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, leaving the drawer's size and canvas as they were.
        if (w > 0 && h > 0) {
            drawer.width = w;
            drawer.height = h;
            drawer.prepareCanvas();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer.bitmap != null) {
            canvas.drawBitmap(drawer.bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the drawer; only ACTION_UP changes the history state here.
        drawer.handleTouch(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A new stroke ends the redo chain.
            drawer.history.redoStrokes.clear();
            notifyState();
        }
        // Always consumes the event, so the board keeps receiving the moves and the up of each
        // gesture.
        return true;
    }

    public void undo() {
        move(drawer.history.strokes, drawer.history.redoStrokes);
    }

    public void redo() {
        move(drawer.history.redoStrokes, drawer.history.strokes);
    }

    private void move(List<StrokeItem> from, List<StrokeItem> to) {
        // With nothing to move, it returns before any redraw or state report.
        if (from.isEmpty()) {
            return;
        }
        // Only the last item moves, so undo takes the newest stroke and redo brings back the most
        // recently undone one.
        to.add(from.remove(from.size() - 1));
        drawer.prepareCanvas();
        drawer.redraw();
        notifyState();
    }

    public void clear() {
        drawer.history.strokes.clear();
        drawer.history.redoStrokes.clear();
        // The lists are emptied before the drawer clears, so the state report that follows shows
        // both empty.
        drawer.clear();
        notifyState();
    }

    private void notifyState() {
        if (undoRedoCallback != null) {
            // Besides enabling the buttons, the callback uses canUndo as the activity's
            // has-signature flag.
            undoRedoCallback.onStateChanged(!drawer.history.strokes.isEmpty(), !drawer.history.redoStrokes.isEmpty());
        }
        invalidate();
    }

    @Override
    public void onRegionChanged(int x1, int y1, int x2, int y2) {
        // Invalidates the whole view, not just the reported region.
        invalidate();
    }

    @Override
    public void onRedrawComplete() {
        invalidate();
    }
}
