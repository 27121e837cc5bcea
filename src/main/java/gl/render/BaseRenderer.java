package gl.render;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a movie at a frame (ms): the segment playing then, through the filter if one is set (the
 * scene goes into an offscreen texture that the filter draws to the screen). Drawing runs on the
 * GL thread.
 */
public abstract class BaseRenderer {
    public int frame;
    public GlCanvas scene = new GlCanvas();
    /**
     * The segment drawn last.
     */
    public Segment segment;
    /**
     * The segment shown when the surface was last sized.
     */
    public Segment surfaceSegment;
    public Callback callback;
    public Timeline<Segment> movie;
    /**
     * The field is volatile so a drawScene on the GL thread sees a filter set from another thread.
     */
    public volatile GlFilter filter;
    /**
     * Replaced filters wait here until the next drawScene releases them on the GL thread. The list
     * also serves as the lock for swapping filters.
     */
    public final List<GlFilter> oldFilters = new ArrayList<>();
    public GlTexture frameTexture = new GlTexture();
    public int left, top, right, bottom;

    public BaseRenderer() {
    }

    /**
     * Only the filter and the bounds are copied, so both renderers share one filter object. The
     * movie, frame and GL objects start fresh.
     */
    public BaseRenderer(BaseRenderer other) {
        filter = other.filter;
        setBounds(other.left, other.top, other.right, other.bottom);
    }

    public abstract void onDispose();

    public abstract void setFrame(int frame);

    @SuppressWarnings("unchecked")
    public void setMovie(Timeline movie) {
        this.movie = movie;
        segment = null;
        // The current bounds are applied again so the new movie's photo segments get sized.
        setBounds(left, top, right, bottom);
    }

    /**
     * The filter to draw through from the next frame on; null draws the scene as it is.
     */
    public void setFilter(GlFilter filter) {
        synchronized (oldFilters) {
            if (this.filter != null) oldFilters.add(this.filter);
            this.filter = filter;
        }
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        Timeline<Segment> movie = this.movie;
        // Bounds are stored even when empty or when there is no movie. Segments are sized only for
        // a non-empty rect.
        if (movie == null || right <= left || bottom <= top) return;
        for (Segment s : movie.segments) {
            if (s instanceof PhotoSegment) {
                ((PhotoSegment) s).setBounds(left, top, right, bottom);
            }
        }
        surfaceSegment = movie.getSegmentAt(frame);
    }

    public void drawScene(int frame) {
        synchronized (oldFilters) {
            for (GlFilter old : oldFilters) old.release();
            oldFilters.clear();
        }
        Timeline<Segment> movie = this.movie;
        if (movie == null) return;
        // Only photo segments are drawn. For any other segment nothing is drawn, and segment keeps
        // the last photo segment.
        Segment current = movie.getSegmentAt(frame);
        if (!(current instanceof PhotoSegment)) return;
        segment = current;
        // The filter is read once so that a swap during the frame cannot split one frame between
        // two filters.
        GlFilter filter = this.filter;
        // Initialization happens lazily here on the GL thread, and again after releaseResources
        // clears the flag.
        if (filter != null && !filter.initialized) {
            filter.onInit();
        }
        int width = right - left, height = bottom - top;
        if (filter != null) {
            // With a filter, the scene goes into a cleared frameTexture at the bounds' size. For
            // example, bounds 0,0,1080,1920 give a 1080x1920 texture.
            frameTexture.bind(width, height);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        ((PhotoSegment) current).draw(scene, movie.getProgressAt(frame));
        if (filter != null) {
            // The texture is unbound before the filter samples it.
            frameTexture.unbind();
            filter.draw(movie, frame, frameTexture);
        }
    }

    public void redrawFrame() {
        drawScene(frame);
    }

    /**
     * Forgets the GL objects of a lost context, so they are made again.
     */
    public void releaseResources() {
        frameTexture = new GlTexture();
        GlFilter filter = this.filter;
        if (filter != null) filter.initialized = false;
    }
}
