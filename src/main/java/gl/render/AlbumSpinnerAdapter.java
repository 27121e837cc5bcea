/*
 * Turns a cursor of image folders into spinner rows. newView inflates a row and caches its views
 * in an AlbumViewHolder kept as the view tag; bindView reads the folder at the cursor's current
 * row, writes its label with the photo count and has Glide load its cover into the row.
 */
package gl.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.expression_package.R;
import com.raldator.expression_package.bean.ImageFolder;

import com.bumptech.glide.Glide;

public class AlbumSpinnerAdapter extends CursorAdapter {

    public AlbumSpinnerAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cast relies on each bound view having come from newView, which attached the holder.
        AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
        ImageFolder album = ImageFolder.fromCursor(cursor);
        // The all-photos folder shows the localized string instead of its display name; a folder
        // named Camera with 12 photos reads Camera (12).
        holder.nameView.setText((album.isAll() ? context.getString(R.string.all_photo) : album.displayName) + " (" + album.count + ")");

        Glide.with(context)
                .load(album.cover)
                .into(holder.cover);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_album_spinner_expression_package, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        view.setTag(holder);
        return view;
    }

    public static class AlbumViewHolder {
        public ImageView cover;
        public TextView nameView;

        public AlbumViewHolder(View view) {
            cover = view.findViewById(R.id.iv_album);
            nameView = view.findViewById(R.id.tv_album_name);
        }
    }

}
