/*
 * Close button on the completion screen; it finishes that activity and returns to the screen
 * beneath it in the back stack.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingClearanceActivity;

public class ClearanceCloseListener implements View.OnClickListener{
    public final DrawSomethingClearanceActivity activity;

    public ClearanceCloseListener(DrawSomethingClearanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
