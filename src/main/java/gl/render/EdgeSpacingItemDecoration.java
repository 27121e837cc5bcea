package gl.render;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list spacing: space left of the first item and right of every item.
 */
public class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels added at the list ends and between items, each gap counted once.
     */
    public final int space;

    public EdgeSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the first item gets a left gap; every item's right gap separates it from the next.
        // With space 16, the list starts and ends with 16 px, and items sit 16 px apart.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? space : 0;
        outRect.right = space;
    }
}
