/*
 * Touch effect that shrinks a view slightly while it is pressed; the cancel dialog's binder sets
 * it on both buttons.
 */
package draw.listeners;

import android.view.MotionEvent;
import android.view.View;

/***
 * 点击动效
 */
public class ScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Shrinks to 95% over 50 ms on press; release or cancel restores full size.
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Returning false leaves the view's normal touch handling, including clicks, in place.
        return false;
    }
}
