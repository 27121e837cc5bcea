/*
 * Turns touch events into a smooth pen stroke drawn on the base drawer's canvas and records it for
 * replay. Each sample goes to addPoint, which keeps a sliding window of points and, once four are
 * held, draws a cubic curve between the middle two as a row of dots and appends it to pathBuilder.
 * Samples come from a reuse pool through obtainPoint and return through recyclePoint.
 */
package app.photo.draw;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.raldator.photo_signature.ui.AddSignatureActivity;

import java.util.ArrayList;
import java.util.List;

public class SignatureDrawView extends BaseDrawer {
    public float startX, startY;
    public List<TouchSample> points;
    public float currentWidth, smoothedWidth;

    // 用来存储起始点到某个滑动点的区域，处理即时响应能力
    public final RectF dirtyRect = new RectF();

    // 存储路径
    public final SvgPathBuilder pathBuilder = new SvgPathBuilder();

    // 点的对象池
    public List<TouchSample> pointPool = new ArrayList<>();
    /**
     * Shared by every computeControlPoints call, so its two points must be read before the next
     * call overwrites them.
     */
    public ControlPointPair controlPair = new ControlPointPair();
    public CubicCurve curve = new CubicCurve();
    // 记录当前滑动的那一笔
    public StrokeRecord currentStroke;

    public Context context;
    // 针对输入笔笔尖部分，留出一部分像素作为直观显示
    public int strokePadding = dpToPx(7);
    // 是否开启双击清空画布
    public boolean isTapWithoutMoveClose = false;

    public long lastTapTime;
    public int tapCount;

    public boolean notified; // 点一笔后，提示就消逝

    //draw Size
    public int myPaintSize;
    public int strokeSize;
    public boolean moved;
    public float downX;
    public float downY;


    // 速度的平滑系数
    public float smoothFactor = 0.9f;


    public SignatureDrawView(Context ctx) {
        super(ctx);
        myPaintSize = dpToPx(7);
        this.context = ctx;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        clear();
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        // The base drawer sees every event first; actions other than down, move and up return
        // false without touching the region or history.
        super.handleTouch(motionEvent);
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean endCurve = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!notified) {
                    notified = true;
                    if (context instanceof AddSignatureActivity) {
                        ((AddSignatureActivity) context).hideTips();
                    }
                }
                moved = false;
                this.downX = x;
                this.downY = y;
                currentStroke = new StrokeRecord();
                currentStroke.listener = listener;
                points.clear();

                // With double-tap clearing on, a second down within 200 ms of the first clears the
                // canvas and adds no point, while a gap over 200 ms resets the count so that tap
                // is a new first tap: downs at 0 and 150 ms clear, at 0 and 250 ms do not.
                if (isTapWithoutMoveClose) {
                    // 判断是不是在有效时间内连点了好几下
                    if (lastTapTime != 0 && System.currentTimeMillis() - lastTapTime > 200) {
                        tapCount = 0;
                    }
                    // 点击次数加1
                    ++tapCount;
                    // 点击了1下
                    if (tapCount == 1) {
                        lastTapTime = System.currentTimeMillis();
                    } else if (tapCount == 2 && System.currentTimeMillis() - lastTapTime < 200) {
                        // 点击了两下，清空画布
                        clear();
                        endCurve = true;
                    }
                }
                if (!endCurve) {
                    startX = x;
                    startY = y;
                    // addPoint duplicates this first point, so the first curve, from the down
                    // point to the first move point, is drawn once a second move arrives.
                    addPoint(obtainPoint(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                // For a tap, the extra point one pixel down and right plus the release point bring
                // the list to four, so one curve about 1.4 pixels long is drawn as a single dot.
                if (!moved) {
                    updateDirtyRect(x + 1.0f, y + 1.0f);
                    addPoint(obtainPoint(x + 1.0f, y + 1.0f));
                }
                updateDirtyRect(x, y);
                addPoint(obtainPoint(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (x != downX || y != downY) {
                    moved = true;
                }
                updateDirtyRect(x, y);
                addPoint(obtainPoint(x, y));
                break;
            default:
                return false;
        }
        // The region is dirtyRect grown by strokePadding on every side and cast to int, which
        // truncates toward zero: a left edge of 10.7 with padding 21 gives (int) -10.3 = -10. The
        // stroke stores these bounds only when a listener is set.
        if (listener != null) {
            int left = (int) (dirtyRect.left - strokePadding);
            int top = (int) (dirtyRect.top - strokePadding);
            int right = (int) (dirtyRect.right + strokePadding);
            int bottom = (int) (dirtyRect.bottom + strokePadding);
            listener.onRegionChanged(left, top, right, bottom);

            Rect rect = new Rect();
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
            currentStroke.bounds = rect;
        }
        if (action == MotionEvent.ACTION_UP) {
            // 最多保留100笔
            if (history.strokes.size() == 100) {
                history.strokes.remove(0);
            }
            history.strokes.add(currentStroke);
        }
        return true;
    }

    public final void recyclePoint(TouchSample point) {
        pointPool.add(point);
    }

    public void clear() {
        //重置画笔
        pathBuilder.builder.setLength(0);
        pathBuilder.currentSegment = null;
        points = new ArrayList<>();
        smoothedWidth = 0;
        currentWidth = myPaintSize;

        if (this.bitmap != null) {
            this.bitmap = null;
            prepareCanvas();
        }

        if (listener != null) {
            listener.onRedrawComplete();
        }
    }

    // 记录这一笔的区域
    public final void updateDirtyRect(float x, float y) {
        dirtyRect.left = Math.min(startX, x);
        dirtyRect.right = Math.max(startX, x);
        dirtyRect.top = Math.min(startY, y);
        dirtyRect.bottom = Math.max(startY, y);
    }

    //新的点添加，就会触发绘图
    public final void addPoint(TouchSample newPoint) {
        //先把刚滑到的点存下来，然后计算点的个数
        points.add(newPoint);
        // With points p0 to p3 held, the curve runs from p1 to p2, its first control taken from
        // the triple p0, p1, p2 and its second from p1, p2, p3, so adjoining curves share a
        // tangent at their common point. Removing p0 at the end leaves three points between calls.
        int pointCount = points.size();
        // 第一个点的情况，只给这个点拷贝了一份
        if (pointCount == 1) {
            TouchSample p = points.get(0);
            points.add(obtainPoint(p.x, p.y));
        }
        // 第二个、第三个……点的情况，这个时候目前记录的点数超过3个了
        else if (pointCount > 3) {
            // 通过三个点确定第一条curve，但是这里第一个点暂时没用上
            ControlPointPair controls = computeControlPoints(points.get(0), points.get(1), points.get(2));
            TouchSample c2 = controls.second;

            // 这里开始更新，所以把controls里的点释放掉，放到对象池里
            recyclePoint(controls.first);
            controls = computeControlPoints(points.get(1), points.get(2), points.get(3));
            TouchSample c3 = controls.first;
            recyclePoint(controls.second);

            // 中间点
            TouchSample start = points.get(1);
            TouchSample end = points.get(2);
            curve.start = start;
            curve.control1 = c2;
            curve.control2 = c3;
            curve.end = end;

            //画笔大小
            float width = end.speedTo(start);
            if (Float.isNaN(width)) {
                width = 0;
            }


            // 这个公式的是smoothfactor，把当前宽度和之前的宽度混合起来
            width = smoothedWidth * (1 - smoothFactor) + width * smoothFactor;

            // 绘制SVG
            Log.e("asfafa", "myPaintSize=" + myPaintSize);
            float myPaintSizeNew = myPaintSize;
            //开始笔的大小，
            float nowSize = currentWidth;
            // Dot width rises from currentWidth to myPaintSize along t cubed, and the SVG segment
            // gets the average of the two; going from 14 to 20, a dot at t = 0.5 is 14 + 0.125 × 6
            // = 14.75 wide and the segment width is 17.
            float diff = myPaintSizeNew - nowSize;
            pathBuilder.append(curve, (currentWidth + myPaintSizeNew) / 2.0f);

            // 绘制
            prepareCanvas();
            // The paint's width is saved here and restored after the dots, so the per-dot widths
            // do not carry over to later drawing.
            float nowStrokeWidth = paint.getStrokeWidth();

            // 准备绘制点
            double x, y, lastX = 0, lastY = 0;
            float distance = 0;
            // 一条曲线，分10段估算长度
            int steps = 10;
            // 计算曲线长度
            for (int i = 0; i != (steps + 1); ++i) {
                float t = i / (float) steps;
                x = curve.evaluate(t, curve.start.x, curve.control1.x, curve.control2.x, curve.end.x);
                y = curve.evaluate(t, curve.start.y, curve.control1.y, curve.control2.y, curve.end.y);
                if (i > 0) {
                    double dx = x - lastX;
                    double dy = y - lastY;
                    distance += Math.sqrt(dx * dx + dy * dy);
                }
                lastX = x;
                lastY = y;
            }
            // Length is the polyline through 11 samples at t = 0, 0.1, … 1, and one dot is drawn
            // per whole pixel: 23.8 pixels gives 23 dots at t = 0, 1/23, … 22/23, leaving t = 1 to
            // the next curve's start, and a curve under one pixel draws nothing.
            steps = (int) Math.floor(distance);
            for (int i = 0; i < steps; ++i) {
                // 画一个点
                float t = i / (float) steps;
                float tt = t * t, ttt = tt * t;
                float u = 1 - t, uu = u * u, uuu = uu * u;

                float pointX = uuu * curve.start.x;
                pointX += 3 * uu * t * curve.control1.x;
                pointX += 3 * u * tt * curve.control2.x;
                pointX += ttt * curve.end.x;

                float pointY = uuu * curve.start.y;
                pointY += 3 * uu * t * curve.control1.y;
                pointY += 3 * u * tt * curve.control2.y;
                pointY += ttt * curve.end.y;

                paint.setStrokeWidth(currentWidth + ttt * diff);
                // A copy of the paint at this dot's width is stored with the point, so the stroke
                // can be replayed at each dot's own width.
                Paint currentPaint = new Paint(paint);
                //第一条点画出来
                this.canvas.drawPoint(pointX, pointY, paint);
                // 点信息需要记录，支持 undo 的话需要重新绘制
                currentStroke.addPoint(pointX, pointY, currentPaint);
                if (pointX < dirtyRect.left) {
                    dirtyRect.left = pointX;
                } else if (pointX > dirtyRect.right) {
                    dirtyRect.right = pointX;
                }

                if (pointY < dirtyRect.top) {
                    dirtyRect.top = pointY;
                } else if (pointY > dirtyRect.bottom) {
                    dirtyRect.bottom = pointY;
                }
            }

            paint.setStrokeWidth(nowStrokeWidth);
            // With smoothFactor 0.9 the new speed from speedTo weighs 0.9 and the previous blend
            // 0.1: a speed of 2.0 after a blend of 1.0 gives 1.9.
            smoothedWidth = width;
            // After each curve currentWidth matches myPaintSize, so the next curve has a flat
            // width unless myPaintSize changes in between.
            currentWidth = myPaintSizeNew;

            // 通过添加新的MyTouchPoint，然后删除不需要的，保持list里点的个数
            recyclePoint(points.remove(0));
            recyclePoint(c2);
            recyclePoint(c3);
        }
    }

    //三个点算两个控制点
    public final ControlPointPair computeControlPoints(TouchSample p0, TouchSample p1, TouchSample p2) {
        // Takes the midpoints m1 of p0-p1 and m2 of p1-p2, finds the point cm on the line from m2
        // to m1 split by the segment lengths, then shifts both midpoints so cm lands on p1. For p0
        // (0,0), p1 (10,0), p2 (10,10): m1 (5,0), m2 (10,5), k = 0.5, cm (7.5,2.5), controls
        // (7.5,-2.5) and (12.5,2.5).
        float dx1 = p0.x - p1.x;
        float dy1 = p0.y - p1.y;
        float dx2 = p1.x - p2.x;
        float dy2 = p1.y - p2.y;

        float m1X = (p0.x + p1.x) / 2.0f;
        float m1Y = (p0.y + p1.y) / 2.0f;
        float m2X = (p1.x + p2.x) / 2.0f;
        float m2Y = (p1.y + p2.y) / 2.0f;

        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);

        // compute curve control points
        float dxm = m1X - m2X;
        float dym = m1Y - m2Y;
        float k = l2 / (l1 + l2);
        // k is NaN only when all three points coincide, giving 0/0; with 0, cm equals m2, which is
        // p1, so both controls fall on p1.
        if (Float.isNaN(k)) {
            k = 0;
        }
        float cmX = m2X + k * dxm;
        float cmY = m2Y + k * dym;

        float tx = p1.x - cmX;
        float ty = p1.y - cmY;

        controlPair.first = obtainPoint(m1X + tx, m1Y + ty);
        controlPair.second = obtainPoint(m2X + tx, m2Y + ty);

        return controlPair;
    }

    public final TouchSample obtainPoint(float x, float y) {
        TouchSample point = pointPool.size() == 0 ? new TouchSample() : pointPool.remove(pointPool.size() - 1);
        point.x = x;
        point.y = y;
        point.time = System.currentTimeMillis();
        return point;
    }
}
