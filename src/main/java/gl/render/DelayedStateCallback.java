package gl.render;

/**
 * Load listener that completes one segment of a MoviePlayer: loaded of total segments.
 */
public class DelayedStateCallback implements Segment.LoadListener {
    public final MoviePlayer owner;
    public final Segment segment;
    public final int total, loaded;

    public DelayedStateCallback(MoviePlayer owner, Segment segment, int loaded, int total) {
        this.owner = owner;
        this.segment = segment;
        this.total = total;
        this.loaded = loaded;
    }

    @Override
    public void onFinished(boolean succeed) {
        // Detaches itself first, and sets STATE_PREPARED whether or not the load succeeded.
        segment.listener = null;
        owner.setState(MoviePlayer.STATE_PREPARED);
        if (owner.listener != null) {
            owner.listener.onProgress(owner, 1.0f);
            // onSegmentLoaded runs only when a progress listener is set.
            owner.onSegmentLoaded(loaded, total);
        }
    }
}
