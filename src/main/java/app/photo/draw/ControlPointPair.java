package app.photo.draw;

/**
 * The two Bezier control points computed around one touch point.
 */
public class ControlPointPair {
    /**
     * Both fields start null; nothing in this class ever sets them.
     */
    public TouchSample first;
    public TouchSample second;
}
