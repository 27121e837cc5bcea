/*
 * Groups media files under one folder path, together with a name, a cover image path and two
 * selection flags, and parcels them with the files list nested through MediaSelectorFile.CREATOR.
 * Equality is by path only, and a folder with a null path never equals anything, not even itself.
 */
package com.raldator.photo_signature.util.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文件夹信息
 */
public class MediaSelectorFolder implements Parcelable {

    /**
     * 文件夹名称
     */
    public String name;

    /**
     * 文件夹路径
     */
    public String path;

    /**
     * 封面
     */
    public String firstImagePath;
    /**
     * Starts empty so files can be added right away; the Parcel constructor replaces it with the
     * list it reads.
     */
    public List<MediaSelectorFile> files = new ArrayList<>();

    /**
     * 文件夹是否选中
     */
    public boolean checked;
    /**
     * Separate flag from checked; it is parcelled last, after firstImagePath.
     */
    public boolean selected;

    public MediaSelectorFolder() {
    }

    /**
     * Order must match writeToParcel: name, path, files, checked, firstImagePath, selected.
     */
    public MediaSelectorFolder(Parcel in) {
        name = in.readString();
        path = in.readString();
        files = in.createTypedArrayList(MediaSelectorFile.CREATOR);
        checked = in.readByte() != 0;
        firstImagePath = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || path == null) {
            return false;
        }
        if (o instanceof MediaSelectorFolder) {
            return path.equals(((MediaSelectorFolder) o).path);
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(path);
        // writeTypedList writes each file through MediaSelectorFile's own writeToParcel, so that
        // class's field order also governs this part of the parcel.
        parcel.writeTypedList(files);
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeString(firstImagePath);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<MediaSelectorFolder> CREATOR = new Creator<MediaSelectorFolder>() {
        @Override
        public MediaSelectorFolder createFromParcel(Parcel in) {
            return new MediaSelectorFolder(in);
        }

        @Override
        public MediaSelectorFolder[] newArray(int size) {
            return new MediaSelectorFolder[size];
        }
    };
}
