/*
 * A CursorLoader over the external files table. It keeps only image rows whose size is positive,
 * optionally narrows them to one folder id, and sorts them by modification date, newest first. The
 * loader runs the query itself once it is started.
 */
package gl.render;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.raldator.expression_package.bean.ImageFolder;

/**
 * Loads one album's non-empty images, newest first, with the columns GalleryPhoto reads.
 */
public class AlbumMediaLoader extends CursorLoader {
    /**
     * Package-private and shared, so any change here changes the columns every reader of this
     * loader's cursor receives.
     */
    static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};

    private AlbumMediaLoader(Context context, String selection, String[] args) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * capture is not offered here, so it adds no row.
     */
    public static Loader<Cursor> newInstance(Context context, ImageFolder album, boolean capture) {
        // Values go in as ? arguments, not into the SQL text. The media type is the first
        // argument, and a folder id, when used, is the second.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // The "all" album skips the folder clause, so its cursor spans every folder. Any other
        // album adds the ImageFolder.COLUMN_ID test with album.id as its argument.
        if (album.isAll()) {
            return new AlbumMediaLoader(context, selection, new String[]{image});
        }
        return new AlbumMediaLoader(context, selection + " AND " + ImageFolder.COLUMN_ID + "=?", new String[]{image, album.id});
    }
}
