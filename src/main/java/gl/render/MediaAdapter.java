/*
 * Binds each cursor row to a thumbnail loaded with Glide and a check mark. The selection lives in
 * two places: selectedMap, keyed by content URI string, drives the check marks, and selectedPhotos
 * keeps the tap order. Because the key is the URI, a photo's check state follows it across
 * recycled holders.
 */
package gl.render;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.expression_package.R;
import com.raldator.expression_package.bean.GalleryPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of an album's photos from a cursor; a tap selects or deselects a photo and reports a copy of
 * the selection, in the order chosen.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.PhotoHolder> {
    public final Context context;
    public final SelectListener listener;
    public Cursor cursor;
    public List<GalleryPhoto> selectedPhotos = new ArrayList<>();
    public Map<String, Boolean> selectedMap = new HashMap<>();

    public MediaAdapter(Context context, SelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void swapCursor(Cursor cursor) {
        // Passing the same cursor again does nothing; any other cursor, null included, refreshes
        // the whole grid.
        if (this.cursor == cursor) return;
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor shows an empty grid.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_gif, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        // The cursor is shared by all rows, so it must be moved to this row before fromCursor
        // reads it.
        cursor.moveToPosition(position);
        GalleryPhoto photo = GalleryPhoto.fromCursor(cursor);
        String key = photo.getContentUri().toString();
        Glide.with(context).load(photo.getContentUri()).into(holder.thumb);
        // Set on every bind because the holder may last have shown another photo.
        holder.check.setSelected(Boolean.TRUE.equals(selectedMap.get(key)));
        // The listener captures this binding's key and photo; rebinding the holder replaces it.
        holder.itemView.setOnClickListener(v -> {
            if (Boolean.TRUE.equals(selectedMap.get(key))) {
                selectedMap.remove(key);
                selectedPhotos.remove(photo);
            } else {
                selectedMap.put(key, true);
                selectedPhotos.add(photo);
            }
            holder.check.setSelected(Boolean.TRUE.equals(selectedMap.get(key)));
            // Passes a copy, so the listener can keep the list without seeing later taps.
            listener.onPhotosSelected(selectedPhotos.size(), new ArrayList<>(selectedPhotos));
        });
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView check;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_media_thumb);
            check = itemView.findViewById(R.id.iv_media_check);
        }
    }

    public interface SelectListener {
        void onPhotosSelected(int itemCount, List<GalleryPhoto> selectedPhotos);
    }
}
