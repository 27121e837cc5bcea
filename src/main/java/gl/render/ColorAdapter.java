/*
 * Shows a row of circular color swatches and keeps exactly one marked as selected. selectedFlags
 * holds one flag per color, parallel to colors; a tap reports the chosen value to the listener,
 * rebuilds the flags with only that position true and redraws every row so the border follows the
 * selection.
 */
package gl.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.expression_package.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {

    public List<Integer> colors;
    public List<Boolean> selectedFlags = new ArrayList<>();
    public ColorSelectListener listener;

    public ColorAdapter(Context ctx, List<Integer> colors, ColorSelectListener listener) {
        this.colors = colors;
        this.listener = listener;
        selectedFlags.clear();
        for (int i = 0; i < colors.size(); i++) {
            selectedFlags.add(false);
        }
        // colors must not be empty: set(0, true) on an empty flag list throws
        // IndexOutOfBoundsException.
        selectedFlags.set(0, true); // the first color is selected by default
    }

    public void onBindViewHolder(@NonNull ColorViewHolder holder, final int position) {
        // Each entry is used as a drawable resource id, and that same integer is what the listener
        // receives.
        holder.colorImage.setImageResource(colors.get(position));
        // The lambda captures the position of this bind, so a row reports the right color only
        // after it has been rebound.
        holder.colorImage.setOnClickListener((view) -> {
            onColorSelected(position, view);
        });
        if (selectedFlags.get(position)) {
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            holder.borderView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this raw-typed overload; the cast holds because onCreateViewHolder
        // only returns ColorViewHolder.
        onBindViewHolder((ColorViewHolder) holder, position);
    }


    // 选择颜色
    private void onColorSelected(int position, View view) {
        listener.onColorSelected(colors.get(position));
        selectedFlags.clear();
        for (int i = 0; i < colors.size(); i++) {
            selectedFlags.add(false);
        }
        selectedFlags.set(position, true);
        // Rebinds every row, hiding the old border and showing the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ring_color_expression_package, parent, false);
        return new ColorViewHolder(view);
    }


    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView colorImage;
        public View borderView;
        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.colorImage = itemView.findViewById(R.id.civ_color);
            this.borderView = itemView.findViewById(R.id.v_border);
        }
    }

}
