package app.photo.draw;

import android.view.View;

/**
 * Holds a view's translation for platforms whose views lack translation properties; on every
 * current platform needsProxy is false and ViewOffsets uses the view itself.
 */
public final class ViewProxy {
    /**
     * While false, ViewOffsets works on the view directly and no proxy is made.
     */
    public static boolean needsProxy = false;

    public final View view;
    public float translationX;
    public float translationY;

    private ViewProxy(View view) {
        this.view = view;
        // Starts from the view's current translation, so an untouched proxy writes the same values
        // back.
        this.translationX = view.getTranslationX();
        this.translationY = view.getTranslationY();
    }

    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    public void beforeUpdate() {
        view.invalidate();
    }

    public void afterUpdate() {
        // Changes to translationX/Y reach the view only here; beforeUpdate only invalidates.
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
    }
}
