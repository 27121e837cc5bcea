package draw.listeners;

public class BezierCurve {
    public TimedPoint start;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint end;


    /**
     * Cubic Bezier value at t in [0, 1]; t = 0 gives start and t = 1 gives end.
     */
    public double bezierAt(float t, float start, float c1, float c2, float end) {
        // all t are in the range [0.0f, 1.0f]
        // p1 = (1.0f - t)^3
        // p2 = 3t * (1.0f - t)^2
        // p3 = 3t^2 * (1.0f - t)
        // p4 = t^3
        double td = t;
        double u = 1.0 - td;
        return start * u * u * u + c1 * 3.0 * u * u * td + c2 * 3.0 * u * td * td + end * t * t * t;
    }

}
