/*
 * Declares one method, onDone, which takes no arguments and returns nothing.
 */
package gl.render;

public interface Callback {
    void onDone();
}
