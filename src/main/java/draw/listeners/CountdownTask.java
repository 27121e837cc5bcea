/*
 * Timer task for the countdown before drawing starts. Each tick bumps the activity's step counter
 * on the timer thread, then on the UI thread it steps the countdown image through 4, 3, 2 and 1.
 * On the fifth step it stops the timer, hides the prepare layout and shows the current word.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;
import com.raldator.draw_something.ui.R;

import java.util.TimerTask;

/***
 * 开始前的数字倒计时
 */
public class CountdownTask extends TimerTask {
    public final DrawSomethingActivity activity;
    public CountdownTask(DrawSomethingActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        // Runs on the timer thread; the UI thread gets this tick's own step, even when it runs late.
        final int step = ++activity.stepCount;//计数
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the prepare layout is null, so a late tick never touches
                // unbound views.
                if(activity.prepareLayout == null)return;
                // The sequence assumes stepCount starts at 0. A step above 5, from a tick already
                // queued when the timer was cancelled, matches no case and does nothing.
                switch (step){
                    case 1://第一次加一就变化一次图片
                        activity.prepareNumImage.setImageResource(R.mipmap.icon_prepare_4);
                        break;
                    case 2:
                        activity.prepareNumImage.setImageResource(R.mipmap.icon_prepare_3);
                        break;
                    case 3:
                        activity.prepareNumImage.setImageResource(R.mipmap.icon_prepare_2);
                        break;
                    case 4:
                        activity.prepareNumImage.setImageResource(R.mipmap.icon_prepare_1);
                        break;
                    case 5://计数到5的时候就进行题目展示
                        activity.timer.cancel();
                        activity.prepareLayout.setVisibility(View.INVISIBLE);
                        DrawSomethingActivity.showCurrentIdiom(activity);
                        break;
                }
            }
        });

    }
}
