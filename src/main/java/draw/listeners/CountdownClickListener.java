/*
 * On a click, hides the animal and prepare images, shows the number image, resets stepCount to 0
 * and stores a new Timer on the activity that runs a CountdownTask one second after the click and
 * then every second.
 */
package draw.listeners;

import android.view.View;

import com.raldator.draw_something.ui.DrawSomethingActivity;

import java.util.Timer;

public class CountdownClickListener implements View.OnClickListener {

    public final DrawSomethingActivity activity;

    public CountdownClickListener(DrawSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animalImage.clearAnimation();
        activity.animalImage.setVisibility(View.INVISIBLE);
        activity.prepareImage.setVisibility(View.INVISIBLE);

        activity.prepareNumImage.setVisibility(View.VISIBLE);

        activity.stepCount = 0;
        activity.timer = new Timer();
        activity.timer.schedule(new CountdownTask(activity), 1000, 1000);
    }
}
