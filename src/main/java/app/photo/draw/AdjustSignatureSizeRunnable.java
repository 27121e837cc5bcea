/*
 * Makes the brush seek bar as wide as the measured height of a companion view on the activity, and
 * does nothing until that view exists and has been laid out.
 */
package app.photo.draw;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.photo_signature.ui.AddSignatureActivity;

public class AdjustSignatureSizeRunnable implements Runnable {
    public final AddSignatureActivity activity;

    public AdjustSignatureSizeRunnable(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.seekbarHeightView == null) {
            return;
        }
        int height = activity.seekbarHeightView.getHeight();
        // A height of 0 means layout has not measured the view yet, and copying it would collapse
        // the seek bar to zero width.
        if (height == 0) {
            return;
        }
        // The cast requires the seek bar's parent to be a ConstraintLayout, or it throws
        // ClassCastException.
        ConstraintLayout.LayoutParams params =
            (ConstraintLayout.LayoutParams) activity.paintSizeSeekBar.getLayoutParams();
        // Height becomes width, so a 600 px tall view gives a 600 px wide bar.
        params.width = height;
        activity.paintSizeSeekBar.setLayoutParams(params);
    }
}
