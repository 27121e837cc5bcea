/*
 * Contract to request permissions for an activity, with a success callback.
 */
package app.photo.draw;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    void request(BFYBaseActivity activity, String key, String description, String[] permissions, SuccessCallback callback);
}
