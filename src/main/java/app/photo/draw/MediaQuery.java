/*
 * Holds constants for a MediaStore query over external files: the content URI, the columns to
 * read, and a selection argument equal to the image media type, along with the activity that will
 * run it.
 */
package app.photo.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

public class MediaQuery {
    public final static Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * InlinedApi lint is suppressed for column constants from API levels newer than the minimum.
     */
    @SuppressLint("InlinedApi") public static final String[] projection = new String[] {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
    };
    public static final String[] selectionArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    public Activity activity;

    public MediaQuery(@NonNull Activity activity) {
        this.activity = activity;
    }
}
