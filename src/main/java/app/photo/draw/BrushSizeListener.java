/*
 * Copies seek bar progress into the activity's graffiti object as both its paint size and its
 * stroke size, and fetches that object from the board on first use.
 */
package app.photo.draw;

import android.util.Log;
import android.widget.SeekBar;

import com.raldator.photo_signature.ui.AddSignatureActivity;

public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final AddSignatureActivity activity;

    public BrushSizeListener(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        Log.e("asfsafa","seekBar="+progress);
        // The graffiti object is cached on the activity, so the board must already hold one when
        // progress first changes.
        if(activity.graffiti == null) {
            activity.graffiti = activity.graffitiBoard.getGraffiti();
        }

        // Progress is used unscaled, so progress 12 sets both sizes to 12.
        activity.graffiti.myPaintSize = progress;
        activity.graffiti.strokeSize = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
