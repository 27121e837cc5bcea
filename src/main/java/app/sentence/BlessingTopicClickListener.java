/*
 * Click handler on the scene activity that opens EnglishListActivity for one fixed topic, passed
 * as the "type" extra; the chat, meals and travel listeners differ only in that string.
 */
package app.sentence;

import android.content.Intent;
import android.view.View;

import com.raldator.learn_english.ui.EnglishListActivity;
import com.raldator.learn_english.ui.LearnEnglishSceneActivity;

public class BlessingTopicClickListener implements View.OnClickListener {

    public final LearnEnglishSceneActivity activity;

    public BlessingTopicClickListener(LearnEnglishSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EnglishListActivity.class);
        // The extra key "type" must match the key the list screen reads for its topic.
        intent.putExtra("type", "生活祝福");
        activity.startActivity(intent);
    }
}
