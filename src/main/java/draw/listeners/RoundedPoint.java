/*
 * Integer snapshot of a TimedPoint for SVG output. Coordinates are rounded, offsetFrom writes the
 * relative dx,dy text, and value equality lets SmoothPen tell whether a curve continues its
 * current segment.
 */
package draw.listeners;

public class RoundedPoint {
    public final Integer x;
    public final Integer y;

    public RoundedPoint(TimedPoint point) {
        // Math.round on a float rounds half up, so 10.5 becomes 11 and -2.5 becomes -2.
        this.x = Math.round(point.x);
        this.y = Math.round(point.y);
    }

    /**
     * Example: (11,3) offset from (8,5) gives 3,-2.
     */
    public String offsetFrom(RoundedPoint rhs) {
        return (x - rhs.x) + "," + (y - rhs.y);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || RoundedPoint.class != obj.getClass()) {
            return false;
        }

        RoundedPoint that = (RoundedPoint) obj;

        return x.equals(that.x) && y.equals(that.y);
    }

    @Override
    public int hashCode() {
        return x.hashCode() * 31 + y.hashCode();
    }

    @Override
    public String toString() {
        return x + "," + y;
    }

}
