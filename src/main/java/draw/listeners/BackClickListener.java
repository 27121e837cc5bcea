/*
 * Click handler that opens the cancel-drawing confirmation dialog for its drawing activity and
 * leaves the keep-or-quit choice to that dialog.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;

/***
 * 弹出取消绘画对话框的点击事件
 */
public class BackClickListener implements View.OnClickListener{
    public final DrawSomethingActivity activity;

    public BackClickListener(DrawSomethingActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        //显示提醒对话框
        DialogUtils.showCancelDialog(activity);
    }
}
