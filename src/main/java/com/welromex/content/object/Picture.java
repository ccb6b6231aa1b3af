/*
 * Holds one gallery picture as Gson maps it from JSON, with a private field and a getter/setter
 * pair for each key. getPictureUrl is the one getter that replaces a null value with an empty
 * string; every other getter returns the stored value as it is.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Picture {

    @SerializedName("id")
    private int mId;

    @SerializedName("gallery_id")
    private int mGalleryId;

    @SerializedName("picture_name")
    private String mPictureName;

    @SerializedName("picture_caption")
    private String mCaption;

    @SerializedName("picture_title")
    private String mTitle;

    @SerializedName("picture_alt")
    private String mAlt;

    /**
     * This is filled from the JSON key "active". A missing key leaves the boolean false.
     */
    @SerializedName("active")
    private boolean isActive;

    @SerializedName("modified")
    private String mModified;

    /**
     * The JSON carries two separate string keys, "picture" and "url". They map to different
     * fields, with getPictureUrl and getUrl as their accessors.
     */
    @SerializedName("picture")
    private String mPictureUrl;

    @SerializedName("url")
    private String mUrl;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getGalleryId() {
        return mGalleryId;
    }

    public void setGalleryId(int mGalleryId) {
        this.mGalleryId = mGalleryId;
    }

    public String getPictureName() {
        return mPictureName;
    }

    public void setPictureName(String mPictureName) {
        this.mPictureName = mPictureName;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String mCaption) {
        this.mCaption = mCaption;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getAlt() {
        return mAlt;
    }

    public void setAlt(String mAlt) {
        this.mAlt = mAlt;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String mModified) {
        this.mModified = mModified;
    }

    /**
     * Returns "" when the "picture" key was absent or null, so callers always get a non-null
     * string.
     */
    public String getPictureUrl() {
        return mPictureUrl == null ? "" : mPictureUrl;
    }

    public void setPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
