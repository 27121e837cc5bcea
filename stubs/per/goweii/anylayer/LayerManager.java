package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

/** Stand-in for AnyLayer's callback types, as the code calls them. */
public class LayerManager {

    public interface IDataBinder {
        void bind(AnyLayer layer);
    }

    public interface IAnim {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }
}
