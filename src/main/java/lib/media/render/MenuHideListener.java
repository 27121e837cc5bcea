/*
 * Sets the given view to GONE when the animator it listens to ends, so the menu takes no layout
 * space afterwards.
 */
package lib.media.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides a menu once its slide-out animation ends.
 */
public class MenuHideListener extends AnimatorListenerAdapter {
    public final View menu;

    public MenuHideListener(View menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.setVisibility(View.GONE);
    }
}
