/*
 * Undo button: it moves the newest stroke from the stroke list to the undone list, replays the
 * board and refreshes the undo and redo buttons.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.raldator.draw_something.ui.DrawSomethingActivity;

import java.util.List;

/***
 * 撤销按钮点击事件
 */
public class UndoClickListener implements View.OnClickListener{
    public final DrawSomethingActivity activity;
    public UndoClickListener(DrawSomethingActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        GraffitiBoard board = activity.graffitiBoard;
        BitmapPen pen = board.pen;
        StrokeHistory history = pen.history;
        int size = history.strokes.size();
        // With no strokes both lists stay as they are, but the board is still redrawn and the
        // buttons refreshed.
        if (size > 0) {
            //把最后一笔移到撤销列表
            List<Stroke> strokes = history.strokes;
            size--;
            Stroke stroke = strokes.remove(size);
            // Undone strokes stack up in order, so RedoClickListener brings them back last in,
            // first out.
            history.undone.add(stroke);
        }
        pen.redraw();
        GraffitiBoard.StateListener stateListener = board.stateListener;
        if (stateListener != null) {
            stateListener.updateButtons();
        }
    }
}
