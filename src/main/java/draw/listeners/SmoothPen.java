/*
 * Smooth ink brush. Each touch point passed to addPoint joins a cubic Bezier curve whose control
 * points come from the point's neighbours, and each curve is stamped onto the bitmap as round dots
 * about one pixel apart. Every dot is also stored with a copy of its paint in the current
 * PointStroke, and every curve is written as a relative SVG cubic into PathBuilder. Points cycle
 * through a pool: obtainPoint takes from it and addPoint gives back points it has finished with.
 * reset clears the per-stroke state.
 */
package draw.listeners;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * A brush that draws anti-aliased points onto an offscreen bitmap, using Bezier curves to
 * interpolate between the touch points and recording the strokes as SVG path data.
 */
public class SmoothPen extends BitmapPen {
    /**
     * Dirty rectangle that grows with each dot; resetBounds sets its starting box.
     */
    public final RectF bounds = new RectF();
    public final PathBuilder segmentBuilder = new PathBuilder();

    public PointStroke stroke;
    public boolean drawing;
    /**
     * Spare TimedPoint objects. obtainPoint pops from the end, and addPoint pushes points back
     * once it is done with them.
     */
    public List<TimedPoint> pointPool = new ArrayList<TimedPoint>();
    /**
     * Sliding window of recent touch points; after each curve is drawn it holds three.
     */
    public List<TimedPoint> points;
    /**
     * One holder shared by every computeControlPoints call, so the next call overwrites its
     * contents.
     */
    public PointPair pointPair = new PointPair();
    public BezierCurve curve = new BezierCurve();

    public int initialWidth = dp(7);
    public float lastX;
    public float lastY;
    public float lastWidth;
    public float lastSpeed;

    /**
     * Weight of the newest speed in the running average: 0.9 keeps 90% new and 10% previous.
     */
    public float smoothing;

    public SmoothPen(Context context) {
        super(context);
        smoothing = 0.9f;

        // BEGIN paint setup

        // smooths out edges
        paint.setAntiAlias(true);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        paint.setStyle(Paint.Style.STROKE);

        // Runs after the field initializers, so points, lastWidth and the path buffer start out
        // set.
        reset();
    }

    /**
     * Add a point and draw the next curve segment once enough points are collected.
     *
     * @param newPoint
     */
    public final void addPoint(TimedPoint newPoint) {
        points.add(newPoint);

        // If we have enough point then we can render, otherwise just do nothing
        final int pointsCount = points.size();
        // Four points are needed. The curve runs between the second and third, and the first and
        // fourth shape its tangents.
        if (pointsCount > 3) {
            final TimedPoint c2;
            {
                // The returned pair is shared and overwritten by the next call, so its second
                // point is kept as c2 first; c1 is not needed and goes straight back to the pool.
                PointPair pair = computeControlPoints(points.get(0), points.get(1),
                        points.get(2));
                c2 = pair.second;
                TimedPoint c1 = pair.first;
                pointPool.add(c1);
            }

            final TimedPoint c3;
            {
                final PointPair pair = computeControlPoints(points.get(1), points.get(2),
                        points.get(3));
                // From the second triple only the control point before the third point is used;
                // the other goes back to the pool.
                c3 = pair.first;
                final TimedPoint c4 = pair.second;
                pointPool.add(c4);
            }

            final TimedPoint start = points.get(1);
            final TimedPoint end = points.get(2);

            // curve is one reused object whose fields every new curve overwrites.
            curve.start = start;
            curve.control1 = c2;
            curve.control2 = c3;
            curve.end = end;

            // Speed is the distance between the curve's ends over their time gap: 30 and 40 apart
            // over 10 gives 50/10 = 5. Smoothing with a previous speed of 3 gives 0.9·5 + 0.1·3 =
            // 4.8.
            float x = start.x - end.x;
            float y = start.y - end.y;
            float time = end.time - start.time;

            // A zero distance over a zero time gives NaN
            float speed = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) / time;
            if (Float.isNaN(speed)) {
                speed = 0;
            }

            // Update measured speed
            speed = speed * smoothing + lastSpeed * (1 - smoothing);

            // Width is fixed at 7 dp, 14 pixels at density 2.
            float width = dp(7);

            // The path width is the rounded mean of the previous and current widths, so 14 and 14
            // give 14.
            Integer curveWidth = Math.round((lastWidth + width) / 2);
            {
                RoundedPoint curvePoint1 = new RoundedPoint(curve.start);
                Integer curvePoint2X = Math.round(curve.control1.x);
                Integer curvePoint2Y = Math.round(curve.control1.y);
                Integer curvePoint3X = Math.round(curve.control2.x);
                Integer curvePoint3Y = Math.round(curve.control2.y);
                RoundedPoint curvePoint4 = new RoundedPoint(curve.end);

                // The first curve after reset opens a segment at its own start, so the continuity
                // check below finds it continuous.
                if (segmentBuilder.lastSegment == null) {
                    segmentBuilder.lastSegment = new PathSegment(curvePoint1, curveWidth);
                }

                // A new segment starts when the start point or the width changes
                if (!(curvePoint1.equals(segmentBuilder.lastSegment.last) && curveWidth.equals(segmentBuilder.lastSegment.width))) {
                    // The finished segment goes into the buffer through its toString. The open
                    // segment stays out of the buffer until it is replaced.
                    segmentBuilder.buffer.append(segmentBuilder.lastSegment);
                    segmentBuilder.lastSegment = new PathSegment(curvePoint1, curveWidth);
                }

                PathSegment segment = segmentBuilder.lastSegment;
                StringBuilder builder = segment.builder;

                {
                    // Offsets are taken from segment.last. With last (10,10), controls (12,11) and
                    // (15,14) and end (18,16), the token is 2,1 5,4 8,6 and a trailing space.
                    String control1Token = curvePoint2X - segment.last.x + "," + (curvePoint2Y - segment.last.y);
                    String control2Token = curvePoint3X - segment.last.x + "," + (curvePoint3Y - segment.last.y);
                    String pathToken = control1Token + " " + control2Token + " " + (curvePoint4.offsetFrom(segment.last)) + " ";

                    // A curve that rounds to no movement adds nothing to the path, though
                    // segment.last is still moved.
                    if (!"0,0 0,0 0,0 ".equals(pathToken)) {
                        builder.append(pathToken);
                    }
                }
                segment.last = curvePoint4;

                // The canvas must exist before dots are drawn, so the first curve creates the
                // bitmap.
                ensureBitmap();

                // The paint's width changes per dot below and is put back after the loop.
                float originalWidth = paint.getStrokeWidth();
                float widthDelta = width - lastWidth;

                int drawSteps = 10;

                // Approximate length of the curve
                float curveLength = 0;
                {
                    int i = 0;

                    boolean initialized = false;

                    double newX = 0;
                    double newY = 0;

                    double prevX = 0;
                    double prevY = 0;

                    // Samples the curve at t = 0, 0.1, …, 1.0 and sums the ten chord lengths,
                    // which is at most the true arc length.
                    while (i <= drawSteps) {
                        // Calculate the Bezier (x, y) coordinate for this step.
                        float t = (float) i / drawSteps;

                        // bezierAt works in double for this estimate; the dot loop repeats the
                        // same formula in float.
                        newX = curve.bezierAt(t, curve.start.x, curve.control1.x, curve.control2.x, curve.end.x);
                        newY = curve.bezierAt(t, curve.start.y, curve.control1.y, curve.control2.y, curve.end.y);

                        if (initialized) {
                            double xDelta = newX - prevX;
                            double yDelta = newY - prevY;
                            curveLength += Math.sqrt(xDelta * xDelta + yDelta * yDelta);
                        }
                        prevX = newX;
                        prevY = newY;
                        i++;
                        initialized = true;
                    }
                }

                // About one dot per pixel: a curve 25.7 long gets 25 dots at t = 0, 1/25, …,
                // 24/25. t = 1 is left as the next curve's start, and a curve shorter than 1 pixel
                // gets no dots.
                float dotCount = (float) Math.floor(curveLength);

                for (int i = 0; i < dotCount; i++) {
                    float t = i / dotCount;
                    float tSquared = t * t;
                    float u = 1.0f - t;
                    float uSquared = u * u;
                    float uCubed = uSquared * u;
                    float tCubed = tSquared * t;

                    float newX;
                    float newY;
                    {
                        float p1 = uCubed;
                        float p2 = uSquared * 3 * t;
                        float p3 = u * 3 * tSquared;
                        float p4 = tCubed;

                        float x1 = curve.start.x;
                        float y1 = curve.start.y;

                        float x2 = curve.control1.x;
                        float y2 = curve.control1.y;

                        float x3 = curve.control2.x;
                        float y3 = curve.control2.y;

                        float x4 = curve.end.x;
                        float y4 = curve.end.y;

                        // all t are in the range [0.0f, 1.0f]
                        // p1 = (1.0f - t)^3
                        // p2 = 3t * (1.0f - t)^2
                        // p3 = 3t^2 * (1.0f - t)
                        // p4 = t^3
                        newX = (p1 * x1) + (p2 * x2) + (p3 * x3) + (p4 * x4);
                        newY = (p1 * y1) + (p2 * y2) + (p3 * y3) + (p4 * y4);
                    }
                    {
                        // The width eases from lastWidth toward width by t cubed, so it changes
                        // slowly at first; with both at 7 dp it stays constant.
                        float dotWidth = lastWidth + tCubed * widthDelta;
                        paint.setStrokeWidth(dotWidth);

                        // With round caps each point is drawn as a filled circle as wide as the
                        // stroke.
                        canvas.drawPoint(newX, newY, paint);

                        // StrokePoint is an inner class, so it is created through the stroke
                        // instance, which must be set before drawing starts.
                        PointStroke.StrokePoint dot = stroke.new StrokePoint();
                        dot.x = newX;
                        dot.y = newY;
                        // The paint is copied because its width changes for the next dot; a shared
                        // reference would replay every dot at the last width.
                        dot.paint = new Paint(paint);
                        stroke.points.add(dot);

                        // Update dirty rect
                        if (newX < bounds.left) {
                            bounds.left = newX;
                        } else if (newX > bounds.right) {
                            bounds.right = newX;
                        }
                        if (newY < bounds.top) {
                            bounds.top = newY;
                        } else if (newY > bounds.bottom) {
                            bounds.bottom = newY;
                        }
                    }
                }

                // Putting back the saved width leaves the shared paint as the dot loop found it.
                paint.setStrokeWidth(originalWidth);
                // Speed and width carry over to the next curve, which eases from this width.
                lastSpeed = speed;
                lastWidth = width;

                {
                    // The oldest point leaves the window, leaving three, and it goes back to the
                    // pool along with both control points used here.
                    pointPool.add(points.remove(0));
                }
                {
                    pointPool.add(c2);
                }
                {
                    pointPool.add(c3);
                }
            }

        } else if (pointsCount == 1) {
            // A lone first point gets a copy at the same place, so once two more points arrive the
            // first curve starts at the touch-down point.
            TimedPoint firstPoint = points.get(0);
            points.add(obtainPoint(firstPoint.x, firstPoint.y));
        }
    }


    /**
     * Sets the dirty range to the box spanning the last point and the given one.
     *
     * @param newX
     * @param newY
     */
    public final void resetBounds(float newX, float newY) {
        // The stored lastX and lastY form the other corner. min and max keep left at or below
        // right and top at or below bottom, whichever way the pen moved.
        bounds.left = Math.min(lastX, newX);
        bounds.right = Math.max(lastX, newX);
        bounds.top = Math.min(lastY, newY);
        bounds.bottom = Math.max(lastY, newY);
    }

    /**
     * Reset all brush-specific elements
     */
    public void reset() {
        // Clears both the finished SVG output and the open segment, so path data starts over.
        segmentBuilder.buffer.setLength(0);
        segmentBuilder.lastSegment = null;
        // A new list replaces the old one, and the old points are not returned to the pool.
        points = new ArrayList<TimedPoint>();
        lastSpeed = 0;
        lastWidth = dp(7);

        // An existing bitmap is swapped for a blank one at the current width and height; the
        // stroke history is not touched.
        if (bitmap != null) {
            bitmap = null;
            ensureBitmap();
        }
        // listener is still null during construction, so only later resets invalidate the board.
        if (listener != null) {
            ((GraffitiBoard) listener).invalidate();
        }
    }



    /**
     * Computes the two control points around s2 for the curve through s1, s2 and s3
     */
    public final PointPair computeControlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        float dx1 = s1.x - s2.x;
        float dy1 = s1.y - s2.y;
        float dx2 = s2.x - s3.x;
        float dy2 = s2.y - s3.y;

        float m1x = (s1.x + s2.x) / 2.0f;
        float m1y = (s1.y + s2.y) / 2.0f;
        float m2x = (s2.x + s3.x) / 2.0f;
        float m2y = (s2.y + s3.y) / 2.0f;

        float l1 = (float)Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float)Math.sqrt(dx2 * dx2 + dy2 * dy2);

        float dxm = (m1x - m2x);
        float dym = (m1y - m2y);
        // k is the second side's share of the total length and places cm on the line between the
        // midpoints. When all three points coincide, 0/0 gives NaN and k falls back to 0.
        float k = l2 / (l1 + l2);
        if (Float.isNaN(k)) {
            k = 0.0f;
        }
        float cmx = m2x + k * dxm;
        float cmy = m2y + k * dym;

        // Moving both midpoints by s2 minus cm puts their line through s2. For s1 (0,0), s2 (10,0)
        // and s3 (10,10): m1 is (5,0), m2 is (10,5), k is 0.5 and cm is (7.5,2.5). The shift of
        // (2.5,-2.5) then gives first (7.5,-2.5) and second (12.5,2.5).
        float tx = s2.x - cmx;
        float ty = s2.y - cmy;

        PointPair pointPair = this.pointPair;
        // Both points come from the pool and are stamped with the current time.
        pointPair.first = obtainPoint(m1x + tx, m1y + ty);
        pointPair.second = obtainPoint(m2x + tx, m2y + ty);
        return pointPair;
    }

    /**
     * Reuses the last pooled point when there is one and allocates otherwise. x, y and time are
     * always overwritten, so no old values survive.
     */
    public final TimedPoint obtainPoint(float x, float y) {
        TimedPoint point;
        {
            int poolSize = pointPool.size();

            if (poolSize == 0) {
                point = new TimedPoint();
            } else {
                point = pointPool.remove(poolSize - 1);
            }
        }

        point.x = x;
        point.y = y;
        point.time = System.currentTimeMillis();
        return point;
    }

}
