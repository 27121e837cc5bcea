package gl.render;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.raldator.expression_package.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's pages, one per photo, built up front so every page can be saved: the photo with the
 * text stickers added on it. The add-text button puts a sticker on page currentIndex, with its
 * control frame (rotate handle) in stickerFrames.
 */
public class PhotoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are static, so every adapter shares them. addSticker puts its sticker on page
     * currentIndex.
     */
    public static int currentIndex;
    public static int editState;

    public final Activity activity;
    public final ArrayList<String> paths;
    /**
     * The control frame of each page's live sticker (an unattached frame until one is added).
     */
    public List<ConstraintLayout> stickerFrames = new ArrayList<>();
    /**
     * The page roots, drawn into the saved pages.
     */
    public List<View> editorViews = new ArrayList<>();
    public List<TextView> texts = new ArrayList<>();

    public PhotoPagerAdapter(Activity activity, ArrayList<String> paths, TextView addText) {
        this.activity = activity;
        this.paths = paths;
        // This gives one slot per path, so slot i lines up with page i. It must run before any
        // addSticker.
        TextStickerState.reset(paths.size());
        for (String path : paths) {
            // The page is inflated without a parent. It is attached later, in onCreateViewHolder.
            View page = LayoutInflater.from(activity).inflate(R.layout.item_page_gif, null, false);
            Glide.with(activity).load(new File(path)).into((ImageView) page.findViewById(R.id.iv_page_photo));
            editorViews.add(page);
            // This is a placeholder, so stickerFrames.set(page, ...) in addSticker always has a
            // slot to replace.
            stickerFrames.add(new ConstraintLayout(activity));
        }
        addText.setOnClickListener(v -> addSticker());
    }

    public void addSticker() {
        int page = currentIndex;
        // The root of item_page_gif must be a FrameLayout, or this cast throws.
        FrameLayout root = (FrameLayout) editorViews.get(page);
        // The tag is the text's index in texts, which is shared by all pages. The rotate handle
        // gets the same tag, so both lead to the same text.
        int tag = texts.size();
        TextView text = new TextView(activity);
        text.setText("点击编辑文字");
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setTag(tag);
        texts.add(text);
        ConstraintLayout container = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.item_sticker_frame_gif, root, false);
        TextView handle = container.findViewById(R.id.tv_sticker_rotate);
        handle.setTag(tag);
        int pad = SizeUtils.dp2px(16);
        // The text is measured before it is attached so the frame can be sized around it. Example:
        // a 100 px text with 16 dp at density 3 (48 px) gives a 196 px wide frame.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The frame is added before the text, so the text lies above it.
        root.addView(container, new FrameLayout.LayoutParams(text.getMeasuredWidth() + 2 * pad,
                text.getMeasuredHeight() + 2 * pad, Gravity.CENTER));
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // This replaces the page's entry, so the newest sticker becomes the page's live one.
        stickerFrames.set(page, container);
        TextStickerState.textIndexes.set(page, tag);
        TextStickerState.editable.set(page, true);
        editState = 1;
        text.setOnTouchListener(new TextStickerTouchHandler(activity, text, texts, container, page));
        handle.setOnTouchListener(new RotateTouchListener(handle, container, texts, page));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Each page is its own view type, so its view is never recycled into another page.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type equals the position, so each page gets its own prebuilt view. A view can
        // have only one parent, so it is detached first.
        View page = editorViews.get(viewType);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    /**
     * There is nothing to bind, because every page was built in the constructor.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
