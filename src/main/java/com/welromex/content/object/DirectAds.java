package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Direct advertisement shown in a slider; a tap opens its link.
 */
public class DirectAds {

    @SerializedName("id")
    private int mId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("picture")
    private String mPicture;

    @SerializedName("link")
    private String mLink;

    public int getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPicture() {
        return mPicture;
    }

    public String getLink() {
        return mLink;
    }
}
