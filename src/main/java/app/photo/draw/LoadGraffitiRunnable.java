package app.photo.draw;

import com.raldator.photo_signature.ui.AddSignatureActivity;

/**
 * Exports the signature unless the activity is already closing.
 */
public class LoadGraffitiRunnable implements Runnable {
    public final AddSignatureActivity activity;

    public LoadGraffitiRunnable(AddSignatureActivity addSignatureActivity) {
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
