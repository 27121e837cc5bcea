package app.photo.draw;

import android.view.View;

/**
 * Passes the click on to the folder popup, which hides.
 */
public class ForwardClickListener implements View.OnClickListener {
    public final FolderPopup target;

    public ForwardClickListener(FolderPopup target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        this.target.hide();
    }
}
