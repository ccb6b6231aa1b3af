package com.welromex.content.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a photo picker list: a local file (uri) still to upload, or a photo already on the
 * server (url). The no-argument constructor builds the "add photo" tile that ends each list.
 * isHome marks the photo used as the main image.
 */
public class PhotoPicker implements Parcelable {
    private Uri uri;
    private boolean isAdd;

    public String url;
    public boolean isHome = false;

    public PhotoPicker() {
        isAdd = true;
    }

    public PhotoPicker(Uri uri) {
        this.uri = uri;
        isAdd = false;
    }

    public PhotoPicker(String url) {
        this.url = url;
        isAdd = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected PhotoPicker(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        isAdd = in.readByte() != 0;
        url = in.readString();
        isHome = in.readByte() != 0;
    }

    public static final Creator<PhotoPicker> CREATOR = new Creator<PhotoPicker>() {
        @Override
        public PhotoPicker createFromParcel(Parcel in) {
            return new PhotoPicker(in);
        }

        @Override
        public PhotoPicker[] newArray(int size) {
            return new PhotoPicker[size];
        }
    };

    public Uri getUri() {
        return uri;
    }

    public boolean isAdd() {
        return isAdd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(url);
        dest.writeByte((byte) (isHome ? 1 : 0));
    }
}
