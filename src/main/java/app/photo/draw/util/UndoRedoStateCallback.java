package app.photo.draw.util;

import com.raldator.photo_signature.ui.AddSignatureActivity;

/**
 * Enables undo/redo from the board's history and records whether a signature is drawn.
 */
public class UndoRedoStateCallback {
    public final AddSignatureActivity activity;

    public UndoRedoStateCallback(AddSignatureActivity activity) {
        this.activity = activity;
    }

    public void onStateChanged(boolean canUndo, boolean canRedo) {
        activity.undoButton.setEnabled(canUndo);
        activity.redoButton.setEnabled(canRedo);
        // Having something to undo counts as having a signature, so a redo-only state counts as no
        // signature.
        AddSignatureActivity.setHasSignature(activity, canUndo);
    }
}
