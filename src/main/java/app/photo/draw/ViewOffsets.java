/*
 * Reads and writes a View's translation through one of two stores, chosen by ViewProxy.needsProxy:
 * the ViewProxy wrapper's fields or the View's own translation. Getters and setters check the same
 * flag, so a written value is read back from the same store. The touch and layout listeners move
 * items and the edit frame through these methods.
 */
package app.photo.draw;

import android.view.View;

public final class ViewOffsets {
    /**
     * 设置view的translationX属性
     *
     * @param view target
     * @param offset target translationX
     */
    public static void setTranslationX(View view, float offset) {
        if (ViewProxy.needsProxy) {
            ViewProxy wrapper = ViewProxy.wrap(view);
            // With the wrapper, an unchanged value is skipped, and a new one is written between
            // beforeUpdate and afterUpdate.
            if (wrapper.translationX != offset) {
                wrapper.beforeUpdate();
                wrapper.translationX = offset;
                wrapper.afterUpdate();
            }
        } else {
            view.setTranslationX(offset);
        }
    }

    /**
     * 获得view的translationX属性
     *
     * @param view target
     * @return float translationX
     */
    public static float getTranslationX(View view) {
        return ViewProxy.needsProxy ? ViewProxy.wrap(view).translationX : view.getTranslationX();
    }

    /**
     * 设置view的translationY属性
     *
     * @param view target
     * @param offset target translationY
     */
    public static void setTranslationY(View view, float offset) {
        if (ViewProxy.needsProxy) {
            ViewProxy wrapper = ViewProxy.wrap(view);
            if (wrapper.translationY != offset) {
                wrapper.beforeUpdate();
                wrapper.translationY = offset;
                wrapper.afterUpdate();
            }
        } else {
            view.setTranslationY(offset);
        }
    }

    /**
     * 获得view的translationY属性
     *
     * @param view target
     * @return float translationY
     */
    public static float getTranslationY(View view) {
        return ViewProxy.needsProxy ? ViewProxy.wrap(view).translationY : view.getTranslationY();
    }
}
