package app.shared.common.core.ui.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.bean.FragmentC7Banner;

/** Stand-in for the shared banner holder: each page is the item's picture; a tap reports its position. */
public class BannerImageAdapter implements Banner.Holder<FragmentC7Banner> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public View createView(Context context, int position, FragmentC7Banner data) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(data.getSrc());
        image.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position);
        });
        return image;
    }
}
