package notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Stand-in for the notch-screen helper: lets the window use the cutout area and reports the
 * window's cutout rects (none when the device has no cutout).
 */
public class NotchScreenHelper {
    private static final NotchScreenHelper INSTANCE = new NotchScreenHelper();

    public static NotchScreenHelper getInstance() {
        return INSTANCE;
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void getNotchInfo(Activity activity, NotchCallback callback) {
        NotchInfo info = new NotchInfo();
        info.notchRects = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                info.notchRects.addAll(cutout.getBoundingRects());
            }
        }
        info.hasNotch = !info.notchRects.isEmpty();
        callback.onResult(info);
    }
}
