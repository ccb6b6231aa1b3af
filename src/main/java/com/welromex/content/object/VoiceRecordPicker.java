package com.welromex.content.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One voice recording of a recording list: a local file (uri) still to upload, or a recording
 * already on the server (url). The no-argument constructor builds the "add recording" tile that
 * ends each list. playing is screen state and is not written to the Parcel.
 */
public class VoiceRecordPicker implements Parcelable {
    private Uri uri;
    private boolean isAdd;

    public String url;
    public boolean playing = false;

    public VoiceRecordPicker() {
        isAdd = true;
    }

    public VoiceRecordPicker(Uri uri) {
        this.uri = uri;
        isAdd = false;
    }

    public VoiceRecordPicker(String url) {
        this.url = url;
        isAdd = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected VoiceRecordPicker(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        isAdd = in.readByte() != 0;
        url = in.readString();
    }

    public static final Creator<VoiceRecordPicker> CREATOR = new Creator<VoiceRecordPicker>() {
        @Override
        public VoiceRecordPicker createFromParcel(Parcel in) {
            return new VoiceRecordPicker(in);
        }

        @Override
        public VoiceRecordPicker[] newArray(int size) {
            return new VoiceRecordPicker[size];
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
    }
}
