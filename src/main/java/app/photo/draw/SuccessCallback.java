/*
 * Callback invoked with no arguments when an operation succeeds.
 */
package app.photo.draw;

public interface SuccessCallback {
    void onSuccess();
}
