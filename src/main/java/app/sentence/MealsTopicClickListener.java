/*
 * Click handler on the scene activity that starts EnglishListActivity with this listener's fixed
 * topic string under the "type" extra.
 */
package app.sentence;

import android.content.Intent;
import android.view.View;

import com.raldator.learn_english.ui.EnglishListActivity;
import com.raldator.learn_english.ui.LearnEnglishSceneActivity;

public class MealsTopicClickListener implements View.OnClickListener {

    public final LearnEnglishSceneActivity activity;

    public MealsTopicClickListener(LearnEnglishSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EnglishListActivity.class);
        // Only this value differs from the other topic listeners; it decides which topic the list
        // screen gets.
        intent.putExtra("type", "谈论三餐");
        activity.startActivity(intent);
    }
}
