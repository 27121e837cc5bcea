/*
 * Parcelable value for one MediaStore image: id, MIME type, size in bytes and a content URI built
 * from the id. Instances come from a query cursor row or are rebuilt from a parcel. Equality and
 * hashing use those four fields; position and selected are neither compared nor parcelled, so
 * after passing through an Intent they hold false and 0.
 */
package com.raldator.expression_package.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class GalleryPhoto implements Parcelable {
    public int position;
    public boolean selected;

    public long imageId;
    public String mimeType;
    public Uri contentUri;
    public long sizeBytes;

    public Uri getContentUri() {
        return contentUri;
    }

    public GalleryPhoto(long imageId, String mimeType, long sizeBytes) {
        this.imageId = imageId;
        this.mimeType = mimeType;
        this.contentUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        this.sizeBytes = sizeBytes;
    }

    /**
     * Reads the row the cursor is positioned on, which must include the _ID, MIME_TYPE and SIZE
     * columns.
     */
    public static GalleryPhoto fromCursor(Cursor cursor) {
        long imageId =
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String mimeType =
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        long sizeBytes =
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        return new GalleryPhoto(imageId, mimeType, sizeBytes);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GalleryPhoto)) {
            return false;
        }

        GalleryPhoto that = (GalleryPhoto) object;
        return this.imageId == that.imageId &&
                ((this.mimeType != null && this.mimeType.equals(that.mimeType))
                        || (this.mimeType == null && that.mimeType == null)) &&
                ((this.contentUri != null && this.contentUri.equals(that.contentUri))
                        || (this.contentUri == null && that.contentUri == null)) &&
                this.sizeBytes == that.sizeBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Starts from 31 plus the id's hash and folds in type, URI and size with multiplier 31; a
        // null type is skipped, so equal objects still get equal hashes.
        int hash = 31 + Long.valueOf(imageId).hashCode();
        if (this.mimeType != null) {
            hash = 31 * hash + this.mimeType.hashCode();
        }
        hash = 31 * hash + contentUri.hashCode();
        hash = 31 * hash + Long.valueOf(this.sizeBytes).hashCode();
        return hash;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match the reading order in the Parcel constructor: id, type, URI,
        // size.
        parcel.writeLong(imageId);
        parcel.writeString(mimeType);
        parcel.writeParcelable(contentUri, flags);
        parcel.writeLong(sizeBytes);
    }

    /**
     * Android uses this creator to rebuild instances, for example from getParcelableArrayList.
     */
    public static final Parcelable.Creator<GalleryPhoto> CREATOR = new Parcelable.Creator<GalleryPhoto>() {
        @Override
        public GalleryPhoto createFromParcel(Parcel parcel) {
            return new GalleryPhoto(parcel);
        }

        @Override
        public GalleryPhoto[] newArray(int size) {
            return new GalleryPhoto[size];
        }
    };

    /**
     * Takes the URI from the parcel rather than rebuilding it from the id, reading the fields in
     * the order writeToParcel wrote them.
     */
    public GalleryPhoto(Parcel parcel) {
        imageId = parcel.readLong();
        mimeType = parcel.readString();
        contentUri = parcel.readParcelable(Uri.class.getClassLoader());
        sizeBytes = parcel.readLong();
    }
}
