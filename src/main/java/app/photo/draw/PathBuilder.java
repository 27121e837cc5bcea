/*
 * Accumulates an SVG path element. The d attribute is an absolute move to start followed by the
 * path buffer, which begins with the relative curve command. With start (3,4), width 2 and nothing
 * appended, toString gives <path stroke-width="2" d="M3,4c"/>.
 */
package app.photo.draw;

public class PathBuilder {
  public final StringBuilder path;
  public final IntPoint start;
  public final Integer strokeWidth;

  public static final Character cmdCurve = 'c';
  public static final Character cmdMove = 'M';
  public IntPoint last;

  public PathBuilder(IntPoint start, Integer strokeWidth) {
    this.strokeWidth = strokeWidth;
    this.start = start;
    this.last = start;

    this.path = new StringBuilder();

    path.append(cmdCurve);
  }

  @Override
  public String toString() {
    return "<path "
        + "stroke-width=\""
        + strokeWidth
        + "\" "
        + "d=\""
        + cmdMove
        + start
        + path
        + "\""
        + "/>";
  }
}
