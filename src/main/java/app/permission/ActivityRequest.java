/*
 * Declares one operation that takes an activity, a key, a description and permission names, and
 * reports success through a SuccessCallback.
 */
package app.permission;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface ActivityRequest {

    void start(BFYBaseActivity activity, String key, String description, String[] permissions,SuccessCallback callback);
}
