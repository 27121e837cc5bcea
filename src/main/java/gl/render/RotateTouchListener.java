/*
 * Rotates a text sticker by dragging a handle. The finger's angle around the container's screen
 * centre is compared between touch events, and the change is added to the container's rotation,
 * which is copied to the selected TextView. The centre lives in static TextStickerState fields, so
 * every listener shares it. A drag starts only when the handle's tag equals this slot's text index
 * and the slot is editable.
 */
package gl.render;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public class RotateTouchListener implements View.OnTouchListener {

    public float lastX, lastY;
    public TextView handle;
    public ConstraintLayout container;
    public List<TextView> views;
    public int index;

    public final float angleTo(float x, float y) {
        float dx = x - TextStickerState.centerX;
        float dy = y - TextStickerState.centerY;
        // atan2 returns -180 to 180 degrees in screen coordinates, where y grows downward, so
        // positive angles turn clockwise.
        return (float) (Math.toDegrees(Math.atan2(dy, dx)));
    }

    public RotateTouchListener(TextView handle, ConstraintLayout container, List<TextView> views, int index) {
        this.handle = handle;
        this.container = container;
        this.views = views;
        this.index = index;
        // Posted so that the location and size are read after layout; before layout the width and
        // height are 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                container.getLocationOnScreen(loc);

                TextStickerState.centerX = loc[0] + container.getWidth() / 2;
                TextStickerState.centerY = loc[1] + container.getHeight() / 2;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down event means the later move events of that gesture are
                // not delivered here.
                if (TextStickerState.textIndexes.get(index) != (int) handle.getTag() || !TextStickerState.editable.get(index)) return false;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                float rotation = container.getRotation();
                // Example: moving from directly right of the centre (0 degrees) to directly below
                // it (90 degrees) adds 90 degrees.
                float diff = angleTo(currentX, currentY) - angleTo(lastX, lastY);
                TextView tv = views.get(TextStickerState.textIndexes.get(index));
                // % 360 keeps the magnitude under 360, but the result can stay negative, for
                // example -30.
                float degree = (rotation + diff) % 360;
                tv.setRotation(degree);
                container.setRotation(degree);
                lastX = currentX;
                lastY = currentY;
                break;
        }
        return true;
    }
}
