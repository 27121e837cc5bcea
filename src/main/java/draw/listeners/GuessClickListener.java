/*
 * Moves the guessing game on by one click. When onLastIdiom is set, it stores 0 as the saved guess
 * count, opens DrawSomethingClearanceActivity and finishes this activity. Otherwise it increments
 * guessNum, clears the graffiti board, saves the new count and calls showCurrentIdiom.
 */
package draw.listeners;

import android.content.Intent;
import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;
import com.raldator.draw_something.ui.DrawSomethingClearanceActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public class GuessClickListener implements View.OnClickListener {

    public final DrawSomethingActivity activity;

    public GuessClickListener(DrawSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.onLastIdiom) {
            PreferenceUtil.put("drawGuessNum", 0);
            activity.startActivity(new Intent(activity, DrawSomethingClearanceActivity.class));
            activity.finish();
        } else {
            activity.guessNum++;
            activity.graffitiBoard.clear();
            // Saving after the increment keeps the stored preference equal to the in-memory
            // guessNum.
            PreferenceUtil.put("drawGuessNum", activity.guessNum);
            DrawSomethingActivity.showCurrentIdiom(activity);
        }
    }
}
