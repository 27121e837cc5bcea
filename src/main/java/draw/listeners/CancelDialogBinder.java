package draw.listeners;

import android.graphics.Paint;
import android.widget.TextView;

import com.raldator.draw_something.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/***
 * 取消绘画弹窗的数据绑定
 */
public class CancelDialogBinder implements LayerManager.IDataBinder{
    @Override
    public void bind(AnyLayer dialogLayer) {
        // Both ids must resolve to TextViews in the dialog layout, or getView's cast fails.
        TextView tvKeep = dialogLayer.getView(R.id.btn_update);
        TextView tvQuit = dialogLayer.getView(R.id.iv_data_error_close);
        //设置点击动效
        tvKeep.setOnTouchListener(new ScaleTouchListener());
        tvQuit.setOnTouchListener(new ScaleTouchListener());
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // turned back on next.
        tvQuit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvQuit.getPaint().setAntiAlias(true);
    }
}
