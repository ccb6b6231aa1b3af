package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Another app the company suggests, with its store links. Empty texts stand for missing values.
 */
public class SuggestedApp {

    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("android_link")
    private String mAndroidLink;

    @SerializedName("ios_link")
    private String mIosLink;

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPicture() {
        return mPicture == null ? "" : mPicture;
    }

    public String getAndroidLink() {
        return mAndroidLink == null ? "" : mAndroidLink;
    }

    public String getIosLink() {
        return mIosLink == null ? "" : mIosLink;
    }
}
