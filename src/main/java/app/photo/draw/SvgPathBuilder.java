/*
 * Turns each cubic curve into integer offsets grouped by start point and rounded stroke width,
 * buffering the open group in currentSegment and appending finished groups to builder as text.
 */
package app.photo.draw;

/**
 * Combines a series of cubic bezier curves into SVG path data.
 */
public class SvgPathBuilder {
    public final StringBuilder builder = new StringBuilder();

    public PathBuilder currentSegment = null;

    public SvgPathBuilder append(CubicCurve curve, float strokeWidth) {
        Integer roundedWidth = Math.round(strokeWidth);
        IntPoint currentStart = new IntPoint(curve.start);
        Integer control1X = Math.round(curve.control1.x);
        Integer control1Y = Math.round(curve.control1.y);
        Integer control2X = Math.round(curve.control2.x);
        Integer control2Y = Math.round(curve.control2.y);
        IntPoint currentEnd = new IntPoint(curve.end);

        boolean isContinued = currentSegment != null;
        if (!isContinued) {
            currentSegment = new PathBuilder(currentStart, roundedWidth);
        }

        // A new group starts when a curve does not begin where the last one ended or its rounded
        // width differs: widths 6.4 and 6.6 round to 6 and 7 and split the path.
        if (!currentStart.equals(currentSegment.last) || !roundedWidth.equals(currentSegment.strokeWidth)) {
            builder.append(currentSegment);
            currentSegment = new PathBuilder(currentStart, roundedWidth);
        }

        PathBuilder segment = currentSegment;
        StringBuilder path = segment.path;
        IntPoint lastEndPoint = segment.last;
        // Control and end points are written as offsets from the group's last end point, after
        // rounding to integers.
        String bezierPath = (
                (control1X - lastEndPoint.x) + "," + (control1Y - lastEndPoint.y) + " " +
                        (control2X - lastEndPoint.x) + "," + (control2Y - lastEndPoint.y) + " " +
                        currentEnd.offsetFrom(segment.last) + " ");

        // A curve whose offsets all round to zero adds no text.
        if ("0,0 0,0 0,0 ".equals(bezierPath))
            bezierPath = "";

        path.append(bezierPath);
        segment.last = currentEnd;

        return this;
    }

}
