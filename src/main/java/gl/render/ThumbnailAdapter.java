/*
 * Binds each file path to an ImageView row loaded by Glide and flags the row at selectedPosition
 * as selected. Changing the selection rebinds every row, so the old and new marks both update.
 */
package gl.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.expression_package.R;

import java.io.File;
import java.util.List;

/**
 * Strip of the editor's photos; the page being edited is marked.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<String> paths;
    /**
     * Starts at 0, so the first photo is marked until setSelectedPosition is called.
     */
    public int selectedPosition;

    public ThumbnailAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds all rows, which clears the mark on the old position and sets it on the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. The item layout's root has
        // to be an ImageView, because onBindViewHolder casts to it.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail_gif, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView thumb = (ImageView) holder.itemView;
        // The path is loaded as a local File, so paths must be file-system paths and not content
        // URIs.
        Glide.with(context).load(new File(paths.get(position))).into(thumb);
        // The flag is written on every bind, true or false, because recycled views would otherwise
        // keep the mark from their previous position.
        thumb.setSelected(position == selectedPosition);
    }
}
