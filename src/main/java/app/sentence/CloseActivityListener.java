/*
 * Click handler that finishes EnglishListActivity and so closes that screen; attach it to
 * whichever view should leave the list.
 */
package app.sentence;

import android.view.View;

import com.raldator.learn_english.ui.EnglishListActivity;

public class CloseActivityListener implements View.OnClickListener {

    public final EnglishListActivity activity;

    public CloseActivityListener(EnglishListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
