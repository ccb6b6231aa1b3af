package com.welromex.content.gallery;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.welromex.content.pinterest.PinFeed;

/**
 * One photo of a gallery or slider: its name, URL and caption. picture caches the loaded bitmap
 * for the views that show it again; it is not written to the Parcel, so a copy passed to another
 * screen loads the photo from its URL.
 */
public class ImageModel implements Parcelable {

    private String name;
    private String url;
    private String caption;
    private Bitmap picture;

    public ImageModel() {
    }

    public ImageModel(String name, String url, String caption) {
        this.name = name;
        this.url = url;
        this.caption = caption;
    }

    /**
     * A Pinterest pin: its title, the image found in its description, and the description text.
     */
    public ImageModel(PinFeed feed) {
        this.name = feed.title;
        this.url = feed.getImage();
        this.caption = feed.getDescriptionText();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected ImageModel(Parcel in) {
        name = in.readString();
        url = in.readString();
        caption = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(caption);
    }
}
