package gl.render;

import android.widget.TextView;

/**
 * applyTextTheme leaves the view unchanged, so calling it has no effect.
 */
public class ThemeUtils {
    /**
     * The app has one text theme, the one the layouts give, so the text keeps its XML style.
     */
    public static void applyTextTheme(TextView textView) {
    }
}
