/*
 * Holds one album entry read from a cursor row and passes it between components as a Parcelable.
 * fromCursor looks columns up by name, so the cursor must contain bucket_id, bucket_display_name,
 * uri and count. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.raldator.expression_package.bean;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album row of the album loader: bucket id ("-1" for all photos), name, cover and photo count.
 */
public class ImageFolder implements Parcelable {
    /**
     * isAll compares the id against this value to recognise the entry that stands for every photo.
     */
    public static final String ALL_ID = "-1";
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    public final String id;
    public final Uri cover;
    public final String displayName;
    public final long count;

    public ImageFolder(String id, Uri cover, String displayName, long count) {
        this.id = id;
        this.cover = cover;
        this.displayName = displayName;
        this.count = count;
    }

    public static ImageFolder fromCursor(Cursor cursor) {
        // A null uri column gives a null cover instead of passing null to Uri.parse.
        String uri = cursor.getString(cursor.getColumnIndex(COLUMN_URI));
        return new ImageFolder(cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                uri == null ? null : Uri.parse(uri),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public boolean isAll() {
        return ALL_ID.equals(id);
    }

    /**
     * The fields are read in the order id, cover, name, count, matching writeToParcel. Changing
     * the order on one side only would mix up the fields.
     */
    protected ImageFolder(Parcel in) {
        id = in.readString();
        cover = in.readParcelable(Uri.class.getClassLoader());
        displayName = in.readString();
        count = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(cover, flags);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are returned.
        return 0;
    }

    /**
     * Parcel uses this creator to rebuild single ImageFolder objects and arrays of them.
     */
    public static final Creator<ImageFolder> CREATOR = new Creator<ImageFolder>() {
        @Override
        public ImageFolder createFromParcel(Parcel in) {
            return new ImageFolder(in);
        }

        @Override
        public ImageFolder[] newArray(int size) {
            return new ImageFolder[size];
        }
    };
}
