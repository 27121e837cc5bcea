/*
 * Moves to the next word. On the last word it instead clears the saved progress and opens the
 * completion screen.
 */
package draw.listeners;

import android.content.Intent;
import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;
import com.raldator.draw_something.ui.DrawSomethingClearanceActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/***
 * "下一词"点击事件
 */
public class NextWordClickListener implements View.OnClickListener{
    public final DrawSomethingActivity activity;
    public NextWordClickListener(DrawSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.onLastIdiom){//下一词是最后一个词
            PreferenceUtil.put("drawGuessNum",0);//将该题的数字置0
            activity.startActivity(new Intent(activity, DrawSomethingClearanceActivity.class));//打开通关界面
            // Finishing after starting the new activity takes the drawing screen off the back
            // stack.
            activity.finish();
        }else{//如果没到最后一个词，就继续下一词
            // guessNum is increased before it is saved, so the stored value matches the word shown
            // next.
            activity.guessNum++;
            activity.graffitiBoard.reset();//刷新画板
            PreferenceUtil.put("drawGuessNum",activity.guessNum);//将当前数字存入SP
            DrawSomethingActivity.showCurrentIdiom(activity);//展示当前词语
        }
    }
}
