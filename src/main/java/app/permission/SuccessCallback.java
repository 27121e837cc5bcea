/*
 * A no-argument callback that ActivityRequest.start accepts for reporting success.
 */
package app.permission;

public interface SuccessCallback {
    void onSuccess();
}
