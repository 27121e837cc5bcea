package gl.render;

import gl.render.photo.PhotoData;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a movie: lasts duration ms and shows the photos the Timeline hands it.
 */
public abstract class Segment {
    public int duration;
    /**
     * This may be null, and callers check it before reporting.
     */
    public LoadListener listener;
    /**
     * Filled by the Timeline, getRequiredCount() photos in movie order.
     */
    public List<PhotoData> photoList = new ArrayList<>();

    public PhotoData getPhoto(int index) {
        // An index out of range gives null instead of throwing. An empty album leaves photoList
        // empty.
        return index >= 0 && index < photoList.size() ? photoList.get(index) : null;
    }

    /**
     * How far the Timeline moves on after this segment; segments that melt one photo into the next
     * share that next photo with the segment after them.
     */
    public int getConsumedCount() {
        // A Transition requires 0 photos, so by default it also moves the Timeline on by 0.
        return getRequiredCount();
    }

    /**
     * Loads the photos, then calls listener.onFinished.
     */
    public abstract void load();

    /**
     * Gets the loaded data ready for drawing.
     */
    public abstract void prepare();

    public abstract void release();

    public abstract boolean isReady();

    public abstract int getRequiredCount();

    public interface LoadListener {
        void onFinished(boolean succeed);
    }
}
