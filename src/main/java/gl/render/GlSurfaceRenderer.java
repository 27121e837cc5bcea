/*
 * Draws the scene for the current frame on a GLSurfaceView. onSurfaceCreated marks the surface
 * ready, notifies the callback, prepares surfaceSegment, releases old resources and rebuilds the
 * scene before setting initialized; onSurfaceChanged sizes the viewport, scene and bounds.
 * onDrawFrame clears and draws frame, and when a redraw is pending it also clears the flag and
 * calls redrawFrame.
 */
package gl.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for a GLSurfaceView that draws the scene at the current frame.
 */
public class GlSurfaceRenderer extends BaseRenderer implements GLSurfaceView.Renderer {

    public volatile boolean surfaceReady;
    public boolean initialized = false;
    public AtomicBoolean pendingRedraw = new AtomicBoolean(false);

    public GlSurfaceRenderer() {
        super();
    }

    public GlSurfaceRenderer(GlSurfaceRenderer other) {
        super(other);
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void setFrame(final int frame) {
        this.frame = frame;
        if (surfaceReady && !initialized) {
            // Throws while the surface exists but onSurfaceCreated has not yet finished rebuilding
            // the scene.
            throw new NullPointerException();
        }
        // Draws at once on the calling thread, so that thread must have the GL context current;
        // the gl argument is unused, hence null.
        onDrawFrame(null);
    }


    public void onViewportChanged(final int width, final int height) {
        GLES20.glViewport(0, 0, width, height);
        scene.setSize(width, height);
        setBounds(0, 0, width, height);
    }

    /**
     * Reset the scene.
     */
    public void resetScene() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        scene = new GlCanvas();
        // The old context's textures are gone: the current segment loads its photos again.
        if (segment != null) {
            segment.release();
            segment.load();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (pendingRedraw.get()) {
            pendingRedraw.set(false);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawScene(frame);
            // Runs once per pending request, after the normal draw, with the flag already cleared.
            redrawFrame();
        } else {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawScene(frame);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        onViewportChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, EGLConfig config) {
        surfaceReady = true;
        pendingRedraw.set(false);
        if (callback != null) {
            callback.onDone();
        }
        if (surfaceSegment != null) {
            surfaceSegment.prepare();
        }
        releaseResources();
        resetScene();
        initialized = true;
    }
}
