package gl.render;

import lib.media.render.GLMovieRenderer;

/**
 * Asks the host's GL surface to draw one more frame.
 */
public class RenderRunnable implements Runnable {

    public final GLMovieRenderer host;

    public RenderRunnable(GLMovieRenderer host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.surface.requestRender();
    }
}
