package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Member application of a group application, one of which the user picks to start.
 */
public class ApplicationObj {

    @SerializedName("app_id")
    private String mApplicationId;

    @SerializedName("name")
    private String mName;

    @SerializedName("logo")
    private String mLogo;

    /**
     * Never null; empty when the server sent no id.
     */
    public String getApplicationId() {
        return mApplicationId == null ? "" : mApplicationId;
    }

    public String getName() {
        return mName;
    }

    public String getLogo() {
        return mLogo;
    }
}
