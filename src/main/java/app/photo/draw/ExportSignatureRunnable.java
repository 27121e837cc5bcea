/*
 * Exports the activity's graffiti board as a signature, and skips the export when the activity is
 * already finishing, so a late run does not touch a closing screen.
 */
package app.photo.draw;

import com.raldator.photo_signature.ui.AddSignatureActivity;

public class ExportSignatureRunnable implements Runnable {
    public final AddSignatureActivity activity;

    public ExportSignatureRunnable(AddSignatureActivity addSignatureActivity) {
        activity = addSignatureActivity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.exportSignature(activity.graffitiBoard);
    }
}
