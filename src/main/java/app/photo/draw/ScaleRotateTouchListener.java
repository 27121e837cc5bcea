/*
 * Drag handle for the selected signature image: each move scales and rotates the image using the
 * finger's raw screen coordinates. Scale is the finger's distance from the image's on-screen
 * location divided by the image's diagonal. Rotation adds the change in the finger's angle around
 * the selected signature's stored centre between the previous and the current event. The
 * activity's edit frame follows both transforms, and two icons are counter-scaled past a
 * threshold. lastRawX and lastRawY carry the previous point between events, so ACTION_DOWN must
 * seed them before any move.
 */
package app.photo.draw;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.photo_signature.ui.PhotoEditActivity;

public class ScaleRotateTouchListener implements View.OnTouchListener {

    public float lastRawX;
    public float lastRawY;
    public final PhotoEditActivity activity;

    public ScaleRotateTouchListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the point's angle from the selected signature's stored centre in degrees, from -180
     * to 180; a point 10 px right of and 10 px below the centre gives 45 because screen y grows
     * downward. Returns 0 when selectedIndex is 10000.
     */
    public final float computeAngle(float rawX, float rawY) {
        int selectedIndex = this.activity.selectedIndex;
        if (selectedIndex == 10000) {
            return 0;
        }
        float x = rawX - this.activity.centerXs.get(selectedIndex);
        float y = rawY - this.activity.centerYs.get(this.activity.selectedIndex);
        double radians = Math.atan2(y, x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // When selectedIndex is 10000, moves are ignored, but ACTION_DOWN still records
                // the point.
                if (this.activity.selectedIndex == 10000) {
                    break;
                }
                ImageView imageView = activity.signatureViews.get(this.activity.selectedIndex);
                int[] loc = {0, 0};
                imageView.getLocationOnScreen(loc);
                // Offsets are measured from the view's on-screen location, not from its centre.
                float offsetRawX = rawX - loc[0];
                float offsetRawY = rawY - loc[1];
                int       w             = imageView.getWidth();
                int       h             = imageView.getHeight();
                // This is the unscaled diagonal: a 300 by 400 view gives 500, so a finger at
                // offset (300, 400) yields scale 1.0 and one at (150, 200) yields 0.5.
                float     originLength  = (float) Math.sqrt(w * w + h * h);
                float     currentLength = (float) Math.sqrt(offsetRawX * offsetRawX
                    + offsetRawY * offsetRawY);
                float scale = currentLength / originLength;

                imageView.setScaleX(scale);
                imageView.setScaleY(scale);

                // The thresholds are 150 px and 250 px over the unscaled width, so a width of 300
                // gives 0.5 and about 0.83.
                float minScale = 150f / this.activity.signatureViews.get(this.activity.selectedIndex)
                    .getWidth();
                float maxScale = 250f / this.activity.signatureViews.get(this.activity.selectedIndex)
                    .getWidth();

                // The image scale was just set to scale, so this tests scale squared against
                // minScale: with width 300, scale 0.8 passes because 0.8 > 0.5 / 0.8 = 0.625.
                if (scale > minScale / imageView.getScaleX()) {
                    activity.editLayout.setScaleX(scale);
                    activity.editLayout.setScaleY(scale);
                    if (scale > maxScale / imageView.getScaleX()) {
                        // Icons get the inverse of the frame scale, so a frame scale of 2 sets
                        // them to 0.5.
                        float iconScale = 1 / scale;
                        activity.leftImage.setScaleX(iconScale);
                        activity.leftImage.setScaleY(iconScale);
                        activity.rightImage.setScaleX(iconScale);
                        activity.rightImage.setScaleY(iconScale);
                    }
                }

                float preAngle = imageView.getRotation();
                // Only the angle swept since the previous event is added, so the image turns with
                // the finger instead of jumping to the finger's absolute angle.
                float offsetAngle = computeAngle(rawX, rawY) -  computeAngle(lastRawX, lastRawY);
                // Java's % keeps the sign, so the result stays between -360 and 360.
                float currentAngle = (preAngle + offsetAngle) % 360f;
                imageView.setRotation(currentAngle);
                activity.editLayout.setRotation(currentAngle);
                // The current point becomes the baseline for the next move's angle change.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the move events arriving at this
        // listener.
        return true;
    }
}
