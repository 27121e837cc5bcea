/*
 * Static view helpers. bindNavigationHeight asks NotchScreenHelper to allow display in the notch
 * area, then passes the reported notch info to applyNavigationHeight, which sets the view's
 * height. addTouchScaleEffect gives a view press feedback. The class also holds a shared back-tap
 * timestamp.
 */
package app.sentence;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import notch.NotchInfo;
import notch.NotchScreenHelper;

public class ViewHelper {

    /**
     * The view must already have layout params, because applyNavigationHeight changes them in
     * place and null params would throw.
     */
    public static void bindNavigationHeight(final Activity activity, final View view) {

        NotchScreenHelper.getInstance().setDisplayInNotch(activity);
        NotchScreenHelper.getInstance().getNotchInfo(activity, result -> applyNavigationHeight(view, result));
    }

    /**
     * 有区域信息时，View高度设为第一个区域的底边，否则设为10dp
     */
    public static void applyNavigationHeight(View view, NotchInfo result) {

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The size check also covers a notch that reports no rectangles, which then falls back to
        // the default height.
        if (result.hasNotch && result.notchRects.size() > 0) {
            // Only the first rectangle's bottom edge in pixels is used, so a cutout ending at 80
            // px makes the view 80 px tall.
            params.height = result.notchRects.get(0).bottom;
        } else {
            // This is 10 dp rounded using the system density: density 2.75 gives 27.5 + 0.5,
            // truncated to 28 px.
            params.height = (int)(10 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
        view.setLayoutParams(params);
    }
    /**
     * Time of the last accepted back tap; LearnEnglishSceneActivity.onBackClick reads and writes it.
     */
    public static long lastClickTime = 0L;
    /**
     * Shrinks the view to 92% on press and restores it on release. A second restore 500 ms after
     * the press brings the view back to full size even when no ACTION_UP arrives, for example when
     * the gesture is cancelled. Any touch listener already on the view is replaced.
     */
    public static void addTouchScaleEffect(final View target) {

        target.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        target.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();

                        // new Handler() binds to the current thread's looper, which here is the UI
                        // thread that delivers the touch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(target != null) {
                                    target.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:

                        target.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires.
                return false;
            }
        });
    }
}
