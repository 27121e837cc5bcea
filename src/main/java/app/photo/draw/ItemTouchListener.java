/*
 * Touch handler for one placed signature ImageView, whose Integer tag is its index in the
 * activity's signatureViews. A tap on an unselected item selects it and fits the activity's edit
 * frame around it. On the selected item, one finger drags it within the root layout and two
 * fingers rotate and scale it, with the frame following. State is shared through
 * PhotoEditActivity: touchState goes from NONE to DOWN on a press of the selected item, to MOVE
 * when a second finger lands far enough away, and back to NONE on up, cancel or any finger lift;
 * selectedIndex 10000 means nothing is selected.
 */
package app.photo.draw;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.photo_signature.ui.PhotoEditActivity;

public class ItemTouchListener implements View.OnTouchListener{

    public final PhotoEditActivity activity;
    public final ImageView imageView;
    public final SignatureItem info;

    public ItemTouchListener(PhotoEditActivity activity, ImageView view, SignatureItem info) {
        this.activity = activity;
        this.imageView = view;
        this.info = info;
    }

    /**
     * Set on every first-finger press; true only when this item is the selected one.
     */
    public boolean canDrag; //是否进行滑动
    /**
     * Raw screen point of the last processed drag event; each move measures its delta from here.
     */
    public int downX;
    public int downY;



    /**
     * 设置左右图标的缩放
     *
     * @param scale 缩放比例
     */
    public final void setItemScale(float scale) {
        Log.e("saf1as3f1", "scale = " + scale);
        activity.leftImage.setScaleX(scale);
        activity.leftImage.setScaleY(scale);

        activity.rightImage.setScaleX(scale);
        activity.rightImage.setScaleY(scale);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Another gesture already owns the shared state, so the press is reported as not
                // consumed.
                if (activity.touchState != PhotoEditActivity.TouchState.NONE) return false;

                // The tag is unboxed, so it must be a non-null Integer; while selectedIndex is
                // 10000 no item can drag.
                canDrag = activity.selectedIndex == ((Integer) view.getTag());
                //如果只是单指触摸并且处于编辑框状态 则进行拖动操作
                if (canDrag) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    activity.touchState = PhotoEditActivity.TouchState.DOWN;

                    // Starting translation, compared on up to tell a tap from a drag.
                    activity.lastX = ViewOffsets.getTranslationX(this.imageView);
                    activity.lastY = ViewOffsets.getTranslationY(this.imageView);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                //双指缩放及旋转操作
                if (canDrag) {
                    // Fingers closer than 10 leave the state at DOWN, so moves keep dragging
                    // instead of pinching.
                    activity.lastSpacing = PhotoEditActivity.spacingOf(activity, event);
                    if (activity.lastSpacing > 10f) {
                        activity.touchState = PhotoEditActivity.TouchState.MOVE;
                    }
                    activity.lastAngle = activity.getRotation(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends drag and pinch for the rest of the gesture, since both
                // move branches need DOWN or MOVE.
                activity.touchState = PhotoEditActivity.TouchState.NONE;
                break;

            case MotionEvent.ACTION_UP:
                // Up on an unselected item selects it and fits the frame. The press left
                // touchState at NONE, so the early return needs no reset.
                if (!canDrag && activity.editLayout != null) {
                    activity.selectedIndex = (Integer) view.getTag();
                    activity.editLayout.setVisibility(View.VISIBLE);
                    activity.lastSelectedIndex = activity.selectedIndex;

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.editLayout.getLayoutParams();
                    // The frame is the image plus 13dp on each side, matching the -13dp offset
                    // below.
                    layoutParams.width = imageView.getWidth() + SizeUtils.dp2px(26f);
                    layoutParams.height = imageView.getHeight() + SizeUtils.dp2px(26f);
                    if (activity.editLayout != null) activity.editLayout.setLayoutParams(layoutParams);

                    //设置编辑区域框位置
                    ViewOffsets.setTranslationX(activity.editLayout, ViewOffsets.getTranslationX(imageView) - SizeUtils.dp2px(13f));
                    ViewOffsets.setTranslationY(activity.editLayout, ViewOffsets.getTranslationY(imageView) - SizeUtils.dp2px(13f));

                    // The frame copies the image's scale; the side icons get its inverse, e.g. 2
                    // gives 0.5.
                    activity.editLayout.setScaleX(imageView.getScaleX());
                    activity.editLayout.setScaleY(imageView.getScaleY());
                    //设置图片src缩放
                    setItemScale(1 / imageView.getScaleX());
                    //设置编辑区域旋转角度及缩放
                    activity.editLayout.setRotation(imageView.getRotation());

                    // Floors are scaled by sizeRatio. At density 3, dp2px(200) is 600, so
                    // info.width 300 gives a ratio of 2; a 300-wide view then gets scale 150/300/2
                    // = 0.25 and maxScale 250/300/2 ≈ 0.42.
                    float sizeRatio = (float) SizeUtils.dp2px(200f) / info.width;
                    float scale = 150f / activity.signatureViews.get((Integer) view.getTag()).getWidth() / sizeRatio;
                    float maxScale = 250f / activity.signatureViews.get((Integer) view.getTag()).getWidth() / sizeRatio;

                    // The frame scale is raised to at least scale + 0.2 (0.45 in that example),
                    // and the icons are set to maxScale + 0.2 (about 0.62) while the frame is
                    // below it.
                    if (activity.editLayout.getScaleX() < scale + 0.2f) {
                        activity.editLayout.setScaleX(scale+0.2f);
                        activity.editLayout.setScaleY(scale+0.2f);
                    }

                    if (activity.editLayout.getScaleX() < maxScale + 0.2f) {
                        setItemScale(maxScale + 0.2f);
                    }
                    return true;
                }

                // DOWN at up means the selected item was pressed without a pinch. Its center is
                // stored, and an unchanged translation counts as a tap that deselects it and hides
                // the frame.
                if (activity.touchState == PhotoEditActivity.TouchState.DOWN) {
                    //记录位置
                    if (activity.selectedIndex != 10000) {
                        activity.centerXs.set(activity.selectedIndex, activity.originCenterX+imageView.getTranslationX());
                        activity.centerYs.set(activity.selectedIndex, activity.originCenterY+imageView.getTranslationY());
                    }
                    if (activity.lastX == ViewOffsets.getTranslationX(imageView) && activity.lastY == ViewOffsets.getTranslationY(imageView)) {
                        //说明选中区域无移动操作 直接执行隐藏
                        activity.selectedIndex = 10000;
                        activity.editLayout.setVisibility(View.INVISIBLE);
                    }
                } else if (activity.touchState == PhotoEditActivity.TouchState.MOVE) {
                    if (event.getPointerCount() < 2) {
                    }
                }
                activity.touchState = PhotoEditActivity.TouchState.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                activity.touchState = PhotoEditActivity.TouchState.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canDrag && activity.touchState == PhotoEditActivity.TouchState.DOWN) {
                    int dx = (int) event.getRawX();

                    int dy = (int) event.getRawY();

                    // 计算偏移量，刷新视图
                    int left = (int) ViewOffsets.getTranslationX(this.imageView) + (dx - downX);
                    int top = (int) ViewOffsets.getTranslationY(this.imageView) + (dy - downY);

                    Log.e("asfwwsafasf", "flRoot.getWidth()=" + this.activity.rootLayout.getWidth());
                    Log.e("asfwwsafasf", "flRoot.getHeight()=" + this.activity.rootLayout.getHeight());

                    ViewOffsets.setTranslationX(this.imageView, left);
                    ViewOffsets.setTranslationY(this.imageView, top);

                    // Keeps at least 15 units of the view on screen; each edge is checked on its own,
                    // so a diagonal move past a corner clamps both axes.
                    if ((dx - downX) > 0 && ViewOffsets.getTranslationX(this.imageView) > this.activity.rootLayout.getWidth() - SizeUtils.dp2px(15f)) {
                        // E.g. root width 1080 and a dp2px(15) of 45 cap translationX at 1035;
                        // each bound is checked only when moving toward it.
                        ViewOffsets.setTranslationX(this.imageView, this.activity.rootLayout.getWidth() - SizeUtils.dp2px(15f));
                    }
                    if ((dy - downY) > 0 && ViewOffsets.getTranslationY(this.imageView) > this.activity.rootLayout.getHeight() - SizeUtils.dp2px(15f)) {
                        ViewOffsets.setTranslationY(this.imageView, this.activity.rootLayout.getHeight() - SizeUtils.dp2px(15f));
                    }
                    if ((dx - downX) < 0 && ViewOffsets.getTranslationX(this.imageView) < SizeUtils.dp2px(15f) - this.imageView.getWidth()) {
                        // At least 15dp of the view's width stays inside the left edge, e.g. width
                        // 300 gives a floor of 45 - 300 = -255.
                        ViewOffsets.setTranslationX(this.imageView, SizeUtils.dp2px(15f) - this.imageView.getWidth());
                    }
                    if ((dy - downY) < 0 && ViewOffsets.getTranslationY(this.imageView) < SizeUtils.dp2px(15f) - this.imageView.getHeight()) {
                        ViewOffsets.setTranslationY(this.imageView, SizeUtils.dp2px(15f) - this.imageView.getHeight());
                    }

                    //拖动时同步移动边框
                    ViewOffsets.setTranslationX(this.activity.editLayout, ViewOffsets.getTranslationX(this.imageView) - SizeUtils.dp2px(13f));
                    ViewOffsets.setTranslationY(this.activity.editLayout, ViewOffsets.getTranslationY(this.imageView) - SizeUtils.dp2px(13f));

                    //重新设置初始坐标
                    downX = dx;
                    // Together with downX, moves the reference to this event so the next delta is
                    // incremental.
                    downY = dy;

                } else if (canDrag && activity.touchState == PhotoEditActivity.TouchState.MOVE && event.getPointerCount() == 2) {
                    // The pinch branch needs exactly two pointers; angle and spacing changes are
                    // measured against the previous event's stored values.
                    activity.moveAngle = activity.getRotation(event);
                    //双手指缩放，旋转
                    float rotation = activity.moveAngle - activity.lastAngle;
                    // The % 360 keeps rotation within (-360, 360).
                    imageView.setRotation((imageView.getRotation() + rotation) % 360);

                    //设置编辑区域已经旋转的角度
                    this.activity.editLayout.setRotation(imageView.getRotation());

                    float newDist = activity.spacing(event);
                    // The spacing ratio scales the current size, e.g. 220 after 200 multiplies it
                    // by 1.1; Y copies X so scaling stays uniform.
                    float scale = newDist / activity.lastSpacing; //放大或缩小尺寸
                    imageView.setScaleX(imageView.getScaleX() * scale);
                    imageView.setScaleY(imageView.getScaleX());
                    float minScale = 150f / activity.signatureViews.get((Integer) view.getTag()).getWidth();
                    float maxScale = 250f / activity.signatureViews.get((Integer) view.getTag()).getWidth();
                    // The frame follows only while scaleX² exceeds minScale: a 300-wide view has
                    // minScale 0.5, so above about 0.71. The icons are counter-scaled once scaleX²
                    // exceeds maxScale, above about 0.91 for that view.
                    if (imageView.getScaleX() > minScale / imageView.getScaleX()) {
                        activity.editLayout.setScaleX(imageView.getScaleX());
                        activity.editLayout.setScaleY(imageView.getScaleY());
                        if(imageView.getScaleX() > (maxScale / imageView.getScaleX())) {
                            setItemScale(1f / imageView.getScaleX());
                        }
                    }

                    // Stored so the next move applies only its own change.
                    activity.lastAngle = activity.getRotation(event);
                    activity.lastSpacing = activity.spacing(event); //记录上次触屏的距离

                }
                break;
            default:
                break;
        }
        // Every event is consumed except a press rejected at the top.
        return true;
    }
}
