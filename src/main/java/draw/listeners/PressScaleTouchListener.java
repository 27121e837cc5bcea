/*
 * Touch effect that shrinks a view to 92% on press and restores it on release. It also restores it
 * 500 ms after the press, even if no release arrives.
 */
package draw.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/***
 * 点击缩放动效，按下500毫秒后自动还原
 */
public class PressScaleTouchListener implements View.OnTouchListener{
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                // A Handler built here posts to this thread's looper, the UI thread for touch
                // events.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if (v != null) {
                            v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        }
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
                v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Returning false keeps the view's own touch handling, clicks included, running.
        return false;
    }
}
