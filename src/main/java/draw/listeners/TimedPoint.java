package draw.listeners;

/**
 * Simple holder for a point and the time it was recorded.
 */
public class TimedPoint {
    public float x;
    public float y;

    /**
     * Milliseconds from System.currentTimeMillis, set in obtainPoint.
     */
    public long time;
}
