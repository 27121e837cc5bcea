package lib.media.render;

import com.raldator.expression_package.render.GLTextureView;

import gl.render.GlSurfaceRenderer;

/**
 * Renderer of the movie in a GLTextureView: a new frame asks the view's GL thread to draw it.
 */
public class GLMovieRenderer extends GlSurfaceRenderer {
    public final GLTextureView surface;

    public GLMovieRenderer(GLTextureView view) {
        surface = view;
        view.setRenderer(this);
    }

    @Override
    public void setFrame(int frame) {
        this.frame = frame;
        // Before the surface is ready the frame is only stored and no render is requested.
        if (surfaceReady) {
            surface.requestRender();
        }
    }
}
