package gl.render;

import lib.media.render.GLMovieRenderer;

/**
 * Asks the renderer's GL surface to draw one more frame.
 */
public class RenderRunnable implements Runnable {

    public final GLMovieRenderer renderer;

    public RenderRunnable(GLMovieRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.surface.requestRender();
    }
}
