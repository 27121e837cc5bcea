package app.photo.draw;

public class CubicCurve {
    public TouchSample start;
    public TouchSample control1;
    public TouchSample control2;
    public TouchSample end;

    /**
     * Cubic Bezier value at t for one coordinate: t = 0 gives start and t = 1 gives end.
     */
    public double evaluate(float t, float start, float c1, float c2, float end) {
        return (c2 * 3.0 * (1.0 - t) * t * t +
                (c1 * 3.0 * (1.0 - t) * (1.0 - t) * t +
                start * (1.0 - t) * (1.0 - t) * (1.0 - t)) +
                end * t * t * t);
    }
}
