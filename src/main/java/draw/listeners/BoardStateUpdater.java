/*
 * Keeps the activity's undo and redo buttons in step with the board, enabling each only while the
 * board reports something to undo or redo.
 */
package draw.listeners;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.raldator.draw_something.ui.DrawSomethingActivity;

public class BoardStateUpdater implements GraffitiBoard.StateListener {
    public final DrawSomethingActivity activity;
    public BoardStateUpdater(DrawSomethingActivity activity) {
        this.activity = activity;
    }

    public void updateButtons() {
        // Returns early before the buttons exist; once undoButton is set, redoButton must be set
        // too.
        if (activity.undoButton == null) {
            return;
        }
        activity.undoButton.setEnabled(activity.graffitiBoard.canUndo());
        activity.redoButton.setEnabled(activity.graffitiBoard.canRedo());
    }
}
