/*
 * Wraps one video entry for a list and moves it between Android components as a Parcelable. An
 * entry holds a local Uri, a YouTube URL or id, or neither; in the last case isAdd is true, as set
 * by the no-argument constructor. getIdYoutube and setIdYoutube keep the id and the URL usable
 * from either side. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.welromex.content.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.welromex.content.NailSpaApplication;

public class VideoPicker implements Parcelable {
    private Uri uri;
    private boolean isAdd;

    private String title;
    private String description;
    private String urlYoutube;
    private String idYoutube;
    /**
     * Not written to the parcel, so an unparcelled copy always starts again at 0.
     */
    public int tryUpload = 0;

    /**
     * Sets only isAdd; uri, urlYoutube and idYoutube stay null.
     */
    public VideoPicker() {
        isAdd = true;
    }

    public VideoPicker(Uri uri) {
        this.uri = uri;
        isAdd = false;
    }

    /**
     * Reads the same field order writeToParcel writes; any field added to one must be added to the
     * other at the same position.
     */
    protected VideoPicker(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        isAdd = in.readByte() != 0;
        title = in.readString();
        description = in.readString();
        urlYoutube = in.readString();
        idYoutube = in.readString();
    }

    public static final Creator<VideoPicker> CREATOR = new Creator<VideoPicker>() {
        @Override
        public VideoPicker createFromParcel(Parcel in) {
            return new VideoPicker(in);
        }

        @Override
        public VideoPicker[] newArray(int size) {
            return new VideoPicker[size];
        }
    };

    public VideoPicker(String url) {
        this.urlYoutube = url;
        isAdd = false;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlYoutube() {
        return urlYoutube;
    }

    /**
     * Requires urlYoutube to be non-null when no id is stored. A stored non-empty id wins;
     * otherwise it takes the text after the first '=', so "...watch?v=abc" gives "abc", and
     * "a=b=c" gives "b". Without '=' it takes the last '/' segment, so ".../abc/" also gives
     * "abc", because split drops trailing empty strings.
     */
    public String getIdYoutube() {
        String idYoutube;
        if (this.idYoutube != null && !this.idYoutube.isEmpty())
            idYoutube = this.idYoutube;
        else {
            String[] url = urlYoutube.split("=");
            if (url.length > 1)
                idYoutube = urlYoutube.split("=")[1];
            else
                idYoutube = urlYoutube.split("/")[urlYoutube.split("/").length - 1];
        }
        return idYoutube;
    }

    /**
     * Keeps urlYoutube in step with the id by appending it to the translated "youtube_watch_link"
     * string.
     */
    public void setIdYoutube(String idYoutube) {
        this.idYoutube = idYoutube;
        this.urlYoutube = NailSpaApplication.getInstance().getStringTranslated("youtube_watch_link") + idYoutube;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(urlYoutube);
        dest.writeString(idYoutube);
    }
}
