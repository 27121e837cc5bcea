package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Stand-in for AnyLayer's animation helper: plain fades. */
public class AnimHelper {

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
    }
}
