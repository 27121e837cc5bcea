package app.shared.common.core.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the shared toast helper: a short toast. */
public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
