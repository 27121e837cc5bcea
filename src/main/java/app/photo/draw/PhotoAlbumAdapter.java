/*
 * Shows photos by file path in a RecyclerView, loading each with Glide, and reports the path of a
 * tapped photo to the PhotoClickListener given at construction. The items list is held by
 * reference, so changes to it appear only after the adapter is notified.
 */
package app.photo.draw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.raldator.photo_signature.ui.R;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends RecyclerView.Adapter {

    public interface PhotoClickListener {
        void onItemClick(String path);
    }

    public ArrayList<PhotoAlbumItem> items;
    public Context context;
    public PhotoClickListener listener;

    public PhotoAlbumAdapter(Context context, ArrayList<PhotoAlbumItem> items, PhotoClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_album_select_photo_signature, parent, false);
        return new PhotoViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        Glide.with(context).load(items.get(position).path).into(viewHolder.image);
        // The position is fixed at bind time and read again from items when clicked.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be passed to the
                // constructor.
                listener.onItemClick(items.get(position).path);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // items must not be null, since its size is read directly.
        return items.size();
    }

    /**
     * Inner holder keeping the row's image view, found once at inflation.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;


        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_photo);
        }
    }
}
