package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the AnyLayer dialog library: shows a content layout over the activity's window on a
 * dim background, binds it, wires clicks, and closes on back or an outside touch when allowed.
 */
public class AnyLayer {
    private final Activity activity;
    private final FrameLayout container;
    private int contentLayout;
    private View content;
    private boolean cancelableOnClickKeyBack = true;
    private boolean cancelableOnTouchOutside = true;
    private int gravity = Gravity.CENTER;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private final android.util.SparseArray<LayerManager.OnLayerClickListener> clicks = new android.util.SparseArray<>();
    private final android.util.SparseBooleanArray dismissOnClick = new android.util.SparseBooleanArray();

    private AnyLayer(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        container.setClickable(true);
        container.setFocusableInTouchMode(true);
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer backgroundColorRes(int colorRes) {
        return backgroundColorInt(ContextCompat.getColor(activity, colorRes));
    }

    public AnyLayer backgroundColorInt(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        dismissOnClick.put(viewId, true);
        return onClick(viewId, listener);
    }

    public void show() {
        if (isShow()) {
            return;
        }
        content = LayoutInflater.from(activity).inflate(contentLayout, container, false);
        content.setClickable(true);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
            if (cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        for (int i = 0; i < clicks.size(); i++) {
            int id = clicks.keyAt(i);
            LayerManager.OnLayerClickListener listener = clicks.valueAt(i);
            getView(id).setOnClickListener(v -> {
                if (dismissOnClick.get(id)) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(this, v);
                }
            });
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(container,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        if (contentAnim != null) {
            contentAnim.inAnim(content).start();
        }
    }

    /**
     * Removes the layer at once and never runs the outAnim of a set contentAnim, unlike the
     * AnyLayer library, which plays that out animation before it takes the layer off the window.
     */
    public void dismiss() {
        if (isShow()) {
            ((ViewGroup) container.getParent()).removeView(container);
            container.removeAllViews();
        }
    }

    public boolean isShow() {
        return container.getParent() != null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }
}
