/*
 * Integer point rounded from a TouchSample, compared by value and printed as "x,y"; offsetFrom
 * gives the difference to an earlier point in the same format, e.g. (5,7) from (2,10) is "3,-3".
 */
package app.photo.draw;

public class IntPoint {
  public final Integer x;
  public final Integer y;

  public IntPoint(TouchSample sample) {
    this.x = Math.round(sample.x);
    this.y = Math.round(sample.y);
  }

  public String offsetFrom(IntPoint last) {
    Integer xOffset = x - last.x;
    Integer yOffset = y - last.y;
    return xOffset + "," + yOffset;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || IntPoint.class != o.getClass()) return false;

    IntPoint intPoint = (IntPoint) o;

    if (!x.equals(intPoint.x)) return false;
    return y.equals(intPoint.y);
  }

  @Override
  public int hashCode() {
    // The hash is 31 * x + y, e.g. (1,2) gives 33.
    int result;
    result = 31 * x.hashCode();
    result += y.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return x + "," + y;
  }
}
