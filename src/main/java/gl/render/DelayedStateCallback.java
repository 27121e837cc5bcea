package gl.render;

/**
 * Load listener that completes one segment of a MoviePlayer at position x, y.
 */
public class DelayedStateCallback implements Segment.LoadListener {
    public final MoviePlayer owner;
    public final Segment task;
    public final int y, x;

    public DelayedStateCallback(MoviePlayer owner, Segment task, int x, int y) {
        this.owner = owner;
        this.task = task;
        this.y = y;
        this.x = x;
    }

    @Override
    public void onFinished(boolean succeed) {
        // Detaches itself first, and sets state 2 whether or not the load succeeded.
        task.listener = null;
        owner.setState(2);
        if (owner.listener != null) {
            owner.listener.onProgress(owner, 1.0f);
            // onSegmentLoaded runs only when a progress listener is set.
            owner.onSegmentLoaded(x, y);
        }
    }
}
