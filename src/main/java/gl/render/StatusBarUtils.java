/*
 * Sets the activity's status-bar colour and, for pure white only, asks for dark icons.
 */
package gl.render;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Colours the status bar; on a white bar the icons turn dark.
     */
    public static void setColor(Activity activity, int color) {
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // system-bar-background flag set, so both are changed first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        // The light-status-bar flag exists from API 23. It is OR-ed in so the other UI visibility
        // flags are kept, and it is applied only for exactly Color.WHITE.
        if (color == Color.WHITE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
