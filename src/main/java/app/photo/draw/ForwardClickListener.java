package app.photo.draw;

import android.view.View;

/**
 * Passes the click on to the drawing panel.
 */
public class ForwardClickListener implements View.OnClickListener {
    public final DrawingPanel target;

    public ForwardClickListener(DrawingPanel target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        this.target.onClicked();
    }
}
