/*
 * Shows a non-cancellable loading overlay with a message and a spinning icon, and implements the
 * filter, playback and transfer callbacks with empty bodies. Its player and owner fields are read
 * by PlayerListener, which starts player on owner's activity once preparation completes.
 */
package gl.render;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.expression_package.R;
import com.raldator.expression_package.widget.MovieFilterView;
import com.raldator.expression_package.widget.MovieTransferView;

import lib.media.render.TransferType;
import per.goweii.anylayer.AnyLayer;

public class LoadingDialog implements MovieFilterView.FilterCallback, PlaybackControl.Callback, MovieTransferView.TransferCallback {

    public MoviePlayer player;
    public Host owner;
    public GlSurfaceRenderer renderer;
    public Timeline movie;

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onCompleted() {

    }

    public TransferType transferMode = TransferType.HORIZONTAL_TRANS;
    public AnyLayer layer;

    public final void showLoading(Context context, String text) {
        // Each call builds a new layer and stores it in layer, so only the latest stays reachable
        // here; back presses and outside touches do not dismiss it.
        layer = AnyLayer.with(context).contentView(R.layout.dialog_loading_expression_package)
                .cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).bindData(anyLayer -> {
                    ((TextView) anyLayer.getView(R.id.tv_loading)).setText(text);
                    ImageView loadingIcon = anyLayer.getView(R.id.iv_loading);
                    // The pivot sits at half the icon's width and height, so it turns about its
                    // center, one full turn per 2.5 s.
                    RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(2500); // 设置动画持续时间，单位：毫秒 2500
                    animation.setInterpolator(new LinearInterpolator()); // 线性插值器，使动画匀速运行
                    animation.setRepeatCount(Animation.INFINITE); // 设置动画重复次数，无限循环
                    animation.setRepeatMode(Animation.RESTART); // 设置动画重复模式，重新开始
                    loadingIcon.startAnimation(animation);
                });

        if (!layer.isShow()) {
            layer.show();
        }
    }
}
