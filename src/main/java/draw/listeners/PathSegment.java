/*
 * One SVG path element: an absolute move to start, then relative cubic curves offset from last,
 * drawn at the segment's width. For start (10,10), width 14 and one curve, toString gives
 * stroke-width 14 and d of M10,10c2,1 5,4 8,6.
 */
package draw.listeners;

public class PathSegment {
    public static final Character curveCommand = 'c';
    public static final Character moveCommand = 'M';
    public final Integer width;
    public final RoundedPoint start;
    /**
     * Moves to each curve's end so the next curve's offsets are measured from there.
     */
    public RoundedPoint last;
    public final StringBuilder builder;

    public PathSegment(RoundedPoint start, Integer width) {
        this.width = width;

        this.start = start;
        this.last = start;

        builder = new StringBuilder();
        builder.append(curveCommand);
    }

    @Override
    public String toString() {
        return "<path "
                + "stroke-width=" + "\"" + width + "\" "
                + "d=" + "\"" + moveCommand + start + builder + "\"" + "/>";
    }

}
