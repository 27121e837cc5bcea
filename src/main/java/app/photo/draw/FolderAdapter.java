/*
 * Lists media folders in a RecyclerView, each row showing a Glide-loaded cover from the folder's
 * first image, its name, its file count and a check mark on the checked folder. A row click goes
 * through FolderItemClickListener, which calls selectFolder to move the checked flag to that row
 * and redraw the list, then informs the listener. The folders list is kept by reference, so
 * checked flags change in the caller's list too.
 */
package app.photo.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_signature.ui.R;
import com.raldator.photo_signature.util.photoutil.MediaSelectorFolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    public List<MediaSelectorFolder> folders;//该适配器的直接数据源对象
    public FolderItemListener listener;

    /**
     * A null list is accepted; getItemCount then reports zero rows.
     */
    public FolderAdapter(@Nullable List<MediaSelectorFolder> folders) {
        this.folders = folders;
    }

    /**
     * Does nothing when the list is null, the position is out of range or the row is already
     * checked, so clicking the checked row again causes no redraw. Otherwise only the clicked row
     * stays checked: clicking row 2 of 4 while row 0 is checked clears row 0 and sets row 2.
     */
    public final void selectFolder(List<MediaSelectorFolder> mediaSelectorFolders, int position) {
        if (mediaSelectorFolders != null && mediaSelectorFolders.size() > position && !mediaSelectorFolders.get(position).checked) {
            for (int i = 0; i < mediaSelectorFolders.size(); i++) {
                if (i == position) {
                    folders.get(position).checked = true;
                } else {
                    if (folders.get(i).checked) {
                        folders.get(i).checked = false;
                    }
                }
            }
            // A full refresh is used because both the old and the new checked rows change.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_folder_ps, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        if (folders.get(i).firstImagePath != null) {
            Context context = viewHolder.itemView.getContext();
            String firstImagePath = folders.get(i).firstImagePath;
            ImageView cover = viewHolder.cover;
            // Covers are center-cropped, show the same background image as placeholder and on
            // error, and DATA caches the source file's bytes on disk rather than the resized
            // result.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_image_background_ps)
                    .error(R.mipmap.icon_image_background_ps)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().apply(options);
            request.load(firstImagePath)
                    .into(cover);
        }
        viewHolder.checkIcon.setVisibility(View.VISIBLE);
        viewHolder.count.setText(viewHolder.itemView.getContext().getString(R.string.how_match_open_ps, String.valueOf(folders.get(i).files.size())));
        viewHolder.title.setText(folders.get(i).name);
        if (folders.get(i).checked) viewHolder.checkIcon.setVisibility(View.VISIBLE);
        else viewHolder.checkIcon.setVisibility(View.INVISIBLE);

        // The video-type icon follows the folder's selected flag, which is separate from checked.
        viewHolder.videoIcon.setVisibility(folders.get(i).selected ? View.VISIBLE : View.GONE);
        // A new listener per bind captures this row's index, so a click reports the position the
        // row had when it was last bound.
        viewHolder.itemView.setOnClickListener(new FolderItemClickListener(this, i));
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView count;
        public ImageView checkIcon;
        public ImageView videoIcon;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_left);
            title = itemView.findViewById(R.id.tv_title);
            count = itemView.findViewById(R.id.tv_count);
            checkIcon = itemView.findViewById(R.id.iv_check);
            videoIcon = itemView.findViewById(R.id.iv_video_type);
        }
    }
}
