/*
 * Positions a signature ImageView after its first global layout, then syncs the
 * PhotoEditActivity's shared editing state with it. It removes itself after one run and records
 * the view's screen position and center. It then either offsets the view 40 px from the previously
 * selected signature, copying that one's rotation and scale, or centers it in the editing area.
 * Finally it places and shows the edit frame 13dp above and left of the view, makes this item the
 * last selected one, shows the save button and counts one more signature.
 */
package app.photo.draw;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.photo_signature.ui.PhotoEditActivity;

public class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    public final PhotoEditActivity activity;
    public final ImageView view;
    public final SignatureItem info;

    public ImageLayoutListener(PhotoEditActivity activity, ImageView view, SignatureItem info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onGlobalLayout() {
        Log.e("aasfasf", "6");
        // Returns before removing itself when the activity is finishing, so nothing touches a
        // closing screen.
        if (activity.isFinishing()) return;
        //2.移除观察者
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        //获取到组件的原始位置
        activity.viewLocation = new int[2];
        view.getLocationOnScreen(activity.viewLocation);
        activity.savedLocation[0] = activity.viewLocation[0];
        activity.savedLocation[1] = activity.viewLocation[1];

        if (activity.isFinishing()) return;

        // 10000 表示当前没有选中的签名
        if (activity.selectedIndex == 10000) {
            int count = activity.signatureViews.size();
            activity.selectedIndex = count - 1;
            if (activity.selectedIndex == -1) return;
        }

        activity.originCenterX = activity.viewLocation[0] + view.getWidth() / 2 ;
        activity.originCenterY = activity.viewLocation[1] + view.getHeight() / 2 ;

        // Placeholder mode reads lastSelectedIndex here, before it is overwritten below, so these
        // steps must stay ahead of that assignment.
        if (activity.isPlaceholder) {
            ViewOffsets.setTranslationX(view, ViewOffsets.getTranslationX(activity.signatureViews.get(activity.lastSelectedIndex)) + 40);
            ViewOffsets.setTranslationY(view, ViewOffsets.getTranslationY(activity.signatureViews.get(activity.lastSelectedIndex)) + 40);
        } else {
            // Centers horizontally within the screen minus the left panel's width: screenWidth
            // 1080, info.width 400 and a 0-wide panel give (1080 - 400) / 2 - 0 = 340.
            ViewOffsets.setTranslationX(view, (activity.screenWidth - info.width) / 2f - activity.blackLeftLayout.getWidth());
            ViewOffsets.setTranslationY(view, activity.rootLayout.getHeight() / 2f - info.height / 2f);
        }
        // Stores the item's center at the selected index as its original center plus the
        // translation just applied.
        activity.centerXs.set(activity.selectedIndex, activity.originCenterX + view.getTranslationX());
        activity.centerYs.set(activity.selectedIndex, activity.originCenterY + view.getTranslationY());

        //设置编辑区域框位置
        ViewOffsets.setTranslationX(activity.editLayout, ViewOffsets.getTranslationX(view) - SizeUtils.dp2px(13f));
        ViewOffsets.setTranslationY(activity.editLayout, ViewOffsets.getTranslationY(view) - SizeUtils.dp2px(13f));
        activity.editLayout.setVisibility(View.VISIBLE);

        if (!activity.isPlaceholder) {
            activity.editLayout.setScaleX(view.getScaleX());
            activity.editLayout.setScaleY(view.getScaleY());
            //设置编辑区域旋转角度及缩放
            activity.editLayout.setRotation(view.getRotation());
        }

        if (activity.isPlaceholder) {
            float rotate = activity.signatureViews.get(activity.lastSelectedIndex).getRotation();
            float scaleX = activity.signatureViews.get(activity.lastSelectedIndex).getScaleX();
            view.setRotation(rotate);

            view.setScaleX(scaleX);
            view.setScaleY(scaleX);
        }

        activity.lastSelectedIndex = activity.selectedIndex;

        activity.saveView.setVisibility(View.VISIBLE);

        //签名数量加一
        activity.signatureCount = activity.signatureCount + 1;
    }
}
