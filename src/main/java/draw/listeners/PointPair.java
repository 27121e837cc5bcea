/*
 * Pair of points returned by SmoothPen.computeControlPoints and reused on every call.
 */
package draw.listeners;

public class PointPair {
    public TimedPoint first;
    public TimedPoint second;
}
