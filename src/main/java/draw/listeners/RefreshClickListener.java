/*
 * Refresh button: it resets the drawing board through the activity, with no confirmation step.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;

/***
 * 刷新按钮点击事件
 */
public class RefreshClickListener  implements View.OnClickListener {
    public final DrawSomethingActivity activity;

    public RefreshClickListener(DrawSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.graffitiBoard.reset();
    }
}
