/*
 * Builds the cancel dialog for the drawing screens and attaches press effects to views.
 */
package draw.listeners;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.draw_something.ui.R;

import per.goweii.anylayer.AnyLayer;

public class DialogUtils {
    /**
     * Shows a modal AnyLayer dialog over a dimmed background that the back key cannot close. The
     * first button only dismisses it so drawing goes on, while the second dismisses it and
     * finishes the given activity.
     */
    public static void showCancelDialog(final Activity context){
        AnyLayer.with(context)
                .contentView(R.layout.dialog_draw_cancel)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .bindData(new CancelDialogBinder())
                .onClick(R.id.btn_update,(layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.iv_data_error_close,(layer, v) -> {//取消并关闭界面
                    layer.dismiss();
                    context.finish();
                })
                .show();
    }
    public static void attachPressEffect(View view) {
        view.setOnTouchListener(new PressScaleTouchListener());
    }
}
