/*
 * Gson model of one introduction screen: an image URL, two slogans, an ordinal for screen order
 * and a start flag, exposed through getters and setters. The flag is stored as the server's int
 * but read and written as a boolean.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Introduction {
    @SerializedName("id")
    private int mId;
    /**
     * ordinal is a float, so fractional orders such as 1.5 are kept.
     */
    @SerializedName("ordinal")
    private float mOrderScreen;
    @SerializedName("picture")
    private String mUrlImage;
    @SerializedName("slogan_1")
    private String mSlogan1;
    @SerializedName("slogan_2")
    private String mSlogan2;
    @SerializedName("is_start")
    private int mIsStartup;
    @SerializedName("modified")
    private String mModified;
    @SerializedName("app_id")
    private String mAppId;
    @SerializedName("created")
    private String mCreated;

    public Introduction() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public float getOrderScreen() {
        return mOrderScreen;
    }

    public void setOrderScreen(float orderScreen) {
        this.mOrderScreen = orderScreen;
    }

    public String getSlogan1() {
        return mSlogan1;
    }

    public void setSlogan1(String slogan1) {
        this.mSlogan1 = slogan1;
    }

    public String getSlogan2() {
        return mSlogan2;
    }

    public void setSlogan2(String slogan2) {
        this.mSlogan2 = slogan2;
    }

    /**
     * Only the value 1 counts as startup; 0, 2 or a missing is_start, which defaults to 0, all
     * give false.
     */
    public boolean isStartup() {
        return mIsStartup == 1;
    }

    /**
     * Writes only 1 or 0, so any other server value is lost once this is called.
     */
    public void setIsStartup(boolean mIsStartup) {
        this.mIsStartup = mIsStartup ? 1 : 0;
    }

    public String getUrlImage() {
        return mUrlImage;
    }

    public void setUrlImage(String urlImage) {
        this.mUrlImage = urlImage;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String modified) {
        this.mModified = modified;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String AppId) {
        this.mAppId = AppId;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String created) {
        this.mCreated = created;
    }
}
