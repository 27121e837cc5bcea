/*
 * Runnable whose run method returns at once without doing anything.
 */
package gl.render;

public final class NoOpRunnable implements Runnable {
    @Override
    public void run() {

    }
}
