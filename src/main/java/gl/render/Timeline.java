package gl.render;

import gl.render.photo.Album;
import gl.render.photo.PhotoData;

import java.util.List;

/**
 * A movie: the album's photos shown by a list of segments played one after another. Each segment
 * gets its photos in album order (the last photo again once they run out), and each Transition the
 * segments beside it.
 */
public class Timeline<T extends Segment> {
    public Album source;
    public List<T> segments;
    public int duration;
    public BaseRenderer renderer;

    public Timeline(Album source, List<T> segments) {
        this.source = source;
        this.segments = segments;
        // next is the album position of the next segment's first photo. A segment requiring 2 and
        // consuming 1 at next 0 gets photos 0 and 1, and the following segment starts at 1.
        int next = 0;
        int count = source.getPhotoCount();
        for (int i = 0; i < segments.size(); i++) {
            T segment = segments.get(i);
            segment.photoList.clear();
            // With an empty album, every photoList stays empty.
            for (int k = 0; k < segment.getRequiredCount() && count > 0; k++) {
                // Past the end, the last photo repeats: with 3 photos, next 2 and 2 required gives
                // photos 2 and 2.
                PhotoData photo = source.photos.get(Math.min(next + k, count - 1));
                segment.photoList.add(photo);
            }
            next += segment.getConsumedCount();
            // A Transition at either end, or beside a non-PhotoSegment, gets no neighbours, so its
            // draw does nothing.
            if (segment instanceof Transition && i > 0 && i < segments.size() - 1
                    && segments.get(i - 1) instanceof PhotoSegment && segments.get(i + 1) instanceof PhotoSegment) {
                ((Transition<?, ?>) segment).setNeighbours((PhotoSegment) segments.get(i - 1), (PhotoSegment) segments.get(i + 1));
            }
            // The total adds up on the field, which starts at 0.
            duration += segment.duration;
        }
    }

    /**
     * The segment playing at timeMs (clamped to the movie), or null for an empty movie.
     */
    public T getSegmentAt(int timeMs) {
        int start = 0;
        for (T segment : segments) {
            // At the exact end of one segment, the next one is returned.
            if (timeMs < start + segment.duration) return segment;
            start += segment.duration;
        }
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    /**
     * How far timeMs is through the segment playing then, 0 to 1.
     */
    public float getProgressAt(int timeMs) {
        int start = 0;
        for (T segment : segments) {
            if (timeMs < start + segment.duration) {
                // Example: durations 1000 and 500 at 1250 ms give the second segment at 0.5.
                // Negative times give 0.
                return Math.max(0f, (float) (timeMs - start) / segment.duration);
            }
            start += segment.duration;
        }
        // Past the end the progress is 1, matching getSegmentAt's last segment.
        return 1f;
    }
}
