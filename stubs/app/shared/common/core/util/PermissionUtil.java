package app.shared.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shared permission helper: answers at once when every permission is held, else
 * asks through the activity and calls back when BFYBaseActivity forwards the result.
 */
public class PermissionUtil {

    public interface Callback {
        void onResult(boolean granted);
    }

    private static final Map<Integer, Callback> pending = new HashMap<>();

    public static void requestPermissions(Activity activity, String key, int requestCode, String description,
                                          String[] permissions, Callback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
