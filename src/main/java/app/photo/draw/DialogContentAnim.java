/*
 * Builds the content's enter and exit animators from AnimHelper's alpha helpers, so the content
 * fades in when shown and fades out when dismissed.
 */
package app.photo.draw;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

/**
 * Fades the progress dialog's content in and out.
 */
public class DialogContentAnim implements LayerManager.IAnim {
    @Override
    public Animator inAnim(View v) {
        return AnimHelper.createAlphaInAnim(v);
    }

    @Override
    public Animator outAnim(View v) {
        return AnimHelper.createAlphaOutAnim(v);
    }
}
