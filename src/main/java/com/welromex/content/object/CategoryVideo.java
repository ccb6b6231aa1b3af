package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Video category; its id selects the videos of getVideoByCategoryID.
 */
public class CategoryVideo {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
