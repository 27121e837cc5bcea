package gl.render;

/**
 * Asks the host's GL surface to draw one more frame.
 */
public class RenderRunnable implements Runnable {

    public final RenderHost host;

    public RenderRunnable(RenderHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.surface.requestRender();
    }
}
