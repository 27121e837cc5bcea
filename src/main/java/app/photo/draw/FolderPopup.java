/*
 * Shows the folder list as a full-screen popup over a dimmed background, sliding the list up from
 * the bottom on show and back down before dismissal. The constructor builds the window, the
 * RecyclerView and its FolderAdapter, makes a tap on the root layout hide the popup, and attaches
 * a FolderSelectForwarder to the adapter. show must run before hide, because the slide distance
 * uses the anchor view that show stores.
 */
package app.photo.draw;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_signature.ui.R;
import com.raldator.photo_signature.util.photoutil.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderPopup {
    public Context context;
    public PopupWindow popupWindow;
    public View rootView;
    public View anchorView;
    public FolderAdapter adapter;
    public FolderListener listener;
    public List<MediaSelectorFolder> folders;

    //pop 针对即selector 只需传递 MediaSelectorFolder list，点击某item可获取到相关信息
    public FolderPopup(@NonNull Context context, @Nullable List<MediaSelectorFolder> folders) {
        // A null folder list is replaced by an empty one.
        this.folders = folders != null ? folders : new ArrayList<>();
        this.context = context;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.context, R.color.color80000000_ps)));
            // Clipping is off, so the popup window may extend past the screen edges.
            popupWindow.setClippingEnabled(false);
            View view = LayoutInflater.from(this.context).inflate(R.layout.popup_media_view_ps, null, false);
            RecyclerView rv = view.findViewById(R.id.rv_folder);
            rootView = view.findViewById(R.id.ll_root);
            rv.setLayoutManager(new LinearLayoutManager(this.context));
            adapter = new FolderAdapter(this.folders);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
            popupWindow.setContentView(view);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        adapter.listener = new FolderSelectForwarder(this);
    }

    public void hide() {
        animateSlide(false);
    }

    public void show(@NonNull View anchorView) {
        this.anchorView = anchorView;
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        animateSlide(true);
    }

    /**
     * Animates the root view's translationY linearly over 300 ms between 0 and the screen height
     * minus the anchor height times density, rounded; a 2340-pixel screen, density 3 and a
     * 48-pixel anchor give 2340 - (int) 144.5 = 2196. Showing runs from that offset to 0 and
     * hiding runs back to it, and only the hide direction dismisses the window, when the animation
     * ends or is cancelled.
     */
    public final void animateSlide(final boolean isShow) {
        ObjectAnimator animator = isShow ?
                ObjectAnimator.ofFloat(rootView, "translationY", context.getResources().getDisplayMetrics().heightPixels - (int) (anchorView.getHeight() * context.getResources().getDisplayMetrics().density + 0.5f), 0) :
                ObjectAnimator.ofFloat(rootView, "translationY", 0, context.getResources().getDisplayMetrics().heightPixels - (int) (anchorView.getHeight() * context.getResources().getDisplayMetrics().density + 0.5f));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) popupWindow.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isShow) popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Receives the position of a chosen folder.
     */
    public interface FolderListener {
        void onFolderSelect(int position);
    }
}
