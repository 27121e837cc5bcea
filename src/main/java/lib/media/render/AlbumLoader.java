/*
 * Queries the media store's Files table and folds the rows into a cursor of albums. The first row
 * is an "All" entry with the newest photo as cover and the sum of all counts; then comes one row
 * per bucket, in the order each bucket is first seen. Rows arrive newest first, so the first row
 * seen for a bucket supplies its cover.
 */
package lib.media.render;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.raldator.expression_package.bean.ImageFolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the device's albums: first "all photos", then one row per bucket, each with its newest
 * photo as cover and its photo count (the columns ImageFolder reads).
 */
public class AlbumLoader extends CursorLoader {
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Output schema of the cursor loadInBackground returns, one entry per value in each album row.
     */
    static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID, ImageFolder.COLUMN_ID, ImageFolder.COLUMN_NAME,
            ImageFolder.COLUMN_URI, ImageFolder.COLUMN_COUNT};

    public AlbumLoader(Context context, String selection, String[] selectionArgs) {
        // Up to Android 9 the projection includes COUNT(*) for grouped rows; from Android 10 each
        // row is one file and is counted as 1. DATE_MODIFIED DESC makes the first row of each
        // bucket its newest.
        super(context, QUERY_URI, supportsGroupBy()
                        ? new String[]{MediaStore.Files.FileColumns._ID, ImageFolder.COLUMN_ID, ImageFolder.COLUMN_NAME,
                        MediaStore.MediaColumns.MIME_TYPE, "COUNT(*) AS " + ImageFolder.COLUMN_COUNT}
                        : new String[]{MediaStore.Files.FileColumns._ID, ImageFolder.COLUMN_ID, ImageFolder.COLUMN_NAME,
                        MediaStore.MediaColumns.MIME_TYPE},
                selection, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * Before Android 10 the provider accepts the GROUP BY the selection appends.
     */
    public static boolean supportsGroupBy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor rows = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        // A failed query yields an empty cursor, without even the "All" row.
        if (rows == null) return albums;
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        long total = 0;
        Uri allCover = null;
        try {
            // Is -1 when the projection had no COUNT column, which makes every row count as 1.
            int countColumn = rows.getColumnIndex(ImageFolder.COLUMN_COUNT);
            while (rows.moveToNext()) {
                long id = rows.getLong(rows.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String bucket = rows.getString(rows.getColumnIndex(ImageFolder.COLUMN_ID));
                long count = countColumn >= 0 ? rows.getLong(countColumn) : 1;
                // The cover URI is built from the row's _ID under the images collection.
                Uri cover = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // Rows are sorted newest first, so the very first row provides the "All" cover.
                if (allCover == null) allCover = cover;
                total += count;
                // LinkedHashMap keeps buckets in first-seen order, that is, by their newest photo.
                Object[] album = buckets.get(bucket);
                if (album == null) {
                    buckets.put(bucket, new Object[]{id, bucket, rows.getString(rows.getColumnIndex(ImageFolder.COLUMN_NAME)),
                            cover.toString(), count});
                } else {
                    // Adds to the bucket's count. Example without grouping: three rows in one
                    // bucket give 1 + 1 + 1 = 3, while the cover stays the first (newest) one.
                    album[4] = (long) album[4] + count;
                }
            }
        } finally {
            // The query cursor is closed even if reading a column throws.
            rows.close();
        }
        // The "All" row uses id -1 and has a null cover when there were no rows, in which case
        // total is 0.
        albums.addRow(new Object[]{-1L, ImageFolder.ALL_ID, "All", allCover == null ? null : allCover.toString(), total});
        for (Object[] album : buckets.values()) {
            albums.addRow(album);
        }
        return albums;
    }
}
