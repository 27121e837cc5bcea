/*
 * Toggles the answer line between the masked stars and the current word.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;
import com.raldator.draw_something.ui.R;

/***
 * 点击眼睛点击事件
 */
public class EyeToggleClickListener implements View.OnClickListener{
    public final DrawSomethingActivity activity;

    public EyeToggleClickListener(DrawSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels any pending auto-hide first, so it cannot flip the text right after this tap.
        activity.handler.removeCallbacks(activity.hideAnswerTask);
        if(!activity.solitaireText.getText().toString().equals("* * * *")){//当前显示的是答案则点击还原成星星
            activity.solitaireText.setText("* * * *");
            activity.eyeButton.setImageResource(R.mipmap.icon_eye_n);
        }else{//当前是星星就显示对应答案
            // Words are read from the end of the array: with 10 words, guessNum 0 shows index 9
            // and guessNum 9 shows index 0.
            activity.solitaireText.setText(activity.idioms[activity.idioms.length - 1 - activity.guessNum]);
            activity.eyeButton.setImageResource(R.mipmap.icon_eye_s);
        }
    }
}
