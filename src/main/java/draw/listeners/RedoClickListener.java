/*
 * Redo button: it moves the most recently undone stroke back onto the stroke list, replays the
 * board and refreshes the undo and redo buttons.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.raldator.draw_something.ui.DrawSomethingActivity;

import java.util.List;

/***
 * 重做按钮点击事件
 */
public class RedoClickListener implements View.OnClickListener{
    public final DrawSomethingActivity activity;
    public RedoClickListener(DrawSomethingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GraffitiBoard board = activity.graffitiBoard;
        BitmapPen pen = board.pen;
        StrokeHistory history = pen.history;
        int size = history.undone.size();
        // The undone list works as a stack, so the last stroke undone is the first redone; with
        // nothing to redo both lists stay unchanged.
        if (size > 0) {
            //把最后撤销的一笔移回笔画列表
            List<Stroke> undone = history.undone;
            size--;
            Stroke stroke = undone.remove(size);
            history.strokes.add(stroke);
        }
        // Redraws even when nothing was redone.
        pen.redraw();
        // Refreshing the buttons after the move lets redo disable itself once the undone list
        // empties.
        GraffitiBoard.StateListener stateListener = board.stateListener;
        if (stateListener != null) {
            stateListener.updateButtons();
        }
    }
}
