package gl.render;

/**
 * Segment between two neighbouring segments (fromLayer before it, toLayer after it, both set by the
 * Timeline); it shows their photos, so it needs none of its own.
 */
public abstract class Transition<A extends PhotoSegment, B extends PhotoSegment> extends PhotoSegment {
    public A fromLayer;
    public B toLayer;

    @SuppressWarnings("unchecked")
    public void setNeighbours(PhotoSegment from, PhotoSegment to) {
        // The cast is unchecked here. A neighbour of the wrong subclass only fails later, where it
        // is used as A or B.
        fromLayer = (A) from;
        toLayer = (B) to;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        layerBounds.set(left, top, right, bottom);
    }

    @Override
    public void prepare() {
        // The neighbours are prepared here as well as in their own turn as segments.
        prepared = true;
        if (fromLayer != null) fromLayer.prepare();
        if (toLayer != null) toLayer.prepare();
    }

    /**
     * The neighbours load the photos, so this is done at once.
     */
    @Override
    public void load() {
        prepared = true;
        LoadListener listener = this.listener;
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    @Override
    public boolean isReady() {
        // Without both neighbours the transition is never ready.
        return fromLayer != null && toLayer != null && fromLayer.isReady() && toLayer.isReady();
    }

    @Override
    public int getRequiredCount() {
        // The Timeline therefore gives it no photos and moves on by 0.
        return 0;
    }

    /**
     * It holds no photos of its own to free.
     */
    @Override
    public void release() {
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        // Without neighbours, for example at either end of the movie, nothing is drawn.
        if (fromLayer == null || toLayer == null) return;
        applyFrame(canvas, progress);
    }

    public abstract void applyFrame(Object canvas, float normalizedTime);
}
