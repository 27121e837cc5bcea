/*
 * Click handler that opens EnglishListActivity from the scene activity with its own fixed topic
 * string in the "type" extra, built the same way as the other topic listeners.
 */
package app.sentence;

import android.content.Intent;
import android.view.View;

import com.raldator.learn_english.ui.EnglishListActivity;
import com.raldator.learn_english.ui.LearnEnglishSceneActivity;

public class ChatWeatherClickListener implements View.OnClickListener {

    public final LearnEnglishSceneActivity activity;

    public ChatWeatherClickListener(LearnEnglishSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EnglishListActivity.class);
        // Each click creates a new intent, so no state is kept between taps.
        intent.putExtra("type", "聊聊天气");
        activity.startActivity(intent);
    }
}
