/*
 * Holds one media item's metadata (name, path, size, dimensions, MIME and media type, selection
 * and edit flags) and carries it between Android components as a Parcel. Equality and hash are
 * keyed on path, so two instances with the same non-null path compare equal; if either path is
 * null, equals falls back to identity. writeToParcel and the Parcel constructor must keep the same
 * field order. folderName and folderPath are not written, so they come back null after
 * unparcelling.
 */
package com.raldator.photo_signature.util.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：媒体文件信息
 */
public class MediaSelectorFile implements Parcelable {

    /**
     * 文件名
     */
    public String name;

    /**
     * 文件路径
     */
    public String path;

    /**
     * 文件宽度
     */
    public int width;

    /**
     * 文件高度
     */
    public int height;

    /**
     * 是否选中
     */
    public boolean checked;

    /**
     * mimeType
     */
    public String mimeType;

    /**
     * 媒体类型
     */
    public int mediaType;

    /**
     * 缩略图路径
     */
    public String thumbnailPath;

    /**
     * 文件大小
     */
    public long size;
    public long dateAdded;
    /**
     * Name and path of the file's parent folder, set while scanning (not parcelled).
     */
    public String folderName;
    public String folderPath;

    /**
     * 图片是否经过裁剪
     */
    public boolean cropped;

    /**
     * Boolean parcelled right after cropped; it is read back in the same position.
     */
    public boolean compressed;

    public MediaSelectorFile() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MediaSelectorFile) {
            String path = ((MediaSelectorFile) obj).path;
            if (path != null && this.path != null && path.equals(this.path)) {
                return true;
            }
        }

        // Reached when the paths differ or either one is null; then only the very same instance
        // counts as equal.
        return super.equals(obj);
    }

    /** Matches equals: files with the same path share a hash. */
    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : super.hashCode();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one without the other
     * shifts every later value.
     */
    public MediaSelectorFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        mediaType = in.readInt();
        mimeType = in.readString();
        thumbnailPath = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        checked = in.readByte() != 0;
        cropped = in.readByte() != 0;
        compressed = in.readByte() != 0;
        size = in.readLong();
        dateAdded = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(mediaType);
        parcel.writeString(mimeType);
        parcel.writeString(thumbnailPath);
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeByte((byte) (cropped ? 1 : 0));
        parcel.writeByte((byte) (compressed ? 1 : 0));
        parcel.writeLong(size);
        parcel.writeLong(dateAdded);
    }

    /**
     * Required by Parcelable to rebuild instances; MediaSelectorFolder passes it to
     * createTypedArrayList for its files list.
     */
    public static final Creator<MediaSelectorFile> CREATOR = new Creator<MediaSelectorFile>() {
        @Override
        public MediaSelectorFile createFromParcel(Parcel in) {
            return new MediaSelectorFile(in);
        }

        @Override
        public MediaSelectorFile[] newArray(int size) {
            return new MediaSelectorFile[size];
        }
    };
}
