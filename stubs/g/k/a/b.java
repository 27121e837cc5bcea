package g.k.a;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Stand-in for the notch-screen helper, under the name the code calls: lets the window use the
 * cutout area and reports the window's cutout rects (none when the device has no cutout).
 */
public class b {
    private static final b INSTANCE = new b();

    public static b b() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void a(Activity activity, g.k.a.a.a callback) {
        g.k.a.a.b info = new g.k.a.a.b();
        info.b = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                info.b.addAll(cutout.getBoundingRects());
            }
        }
        info.a = !info.b.isEmpty();
        callback.a(info);
    }
}
