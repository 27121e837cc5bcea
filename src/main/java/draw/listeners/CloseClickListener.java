/*
 * Close button on the drawing screen; it finishes the activity with no confirmation, unlike the
 * back button's dialog.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;

/***
 * 关闭按钮点击事件
 */
public class CloseClickListener implements View.OnClickListener{
    public final DrawSomethingActivity activity;
    public CloseClickListener(DrawSomethingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
