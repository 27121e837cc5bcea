/*
 * Gives press feedback with a 50 ms scale animation and never consumes the touch events.
 */
package app.photo.draw;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the view to 97% while it is pressed; release or cancel restores it.
 */
public class PressScaleTouchListener implements View.OnTouchListener {

    public PressScaleTouchListener() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Any other action, such as a move, leaves the scale unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
